package com.pelvara.mc.main;

import android.content.Intent;
import android.view.View;

import com.pelvara.me.R;

/**
 * The sign-in page's company-domain link: the domain page takes its place, and opens a new sign-in
 * page with the domain (DomainConfirmClickListener).
 */
class DomainChangeClickListener implements View.OnClickListener {

	final LoginUserActivity activity;

	DomainChangeClickListener(LoginUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, LoginDomainActivity.class));
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}
}
