/*
 * Opens the membership introduction screen from the main activity with a slide-in-from-right
 * transition.
 */
package com.pelvara.mc.main;

import android.content.Intent;
import android.view.View;

import com.pelvara.mc.member.MemberIntroductionActivity;
import com.pelvara.me.R;

class MemberIntroClickListener implements View.OnClickListener {

	/**
	 * 持有外部类引用
	 */
	final MainActivity activity;

	MemberIntroClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, MemberIntroductionActivity.class);
		activity.startActivity(intent);
		// Called right after startActivity so the custom animation replaces the default transition
		// for this launch.
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}

}
