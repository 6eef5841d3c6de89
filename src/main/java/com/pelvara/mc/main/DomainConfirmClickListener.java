/*
 * Reads the domain typed into the completing edit text and, when it is not blank, opens the user
 * login screen with that domain and closes the domain screen.
 */
package com.pelvara.mc.main;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelvara.mc.widgets.mcEditText.MCCompleteEditText;
import com.pelvara.me.R;

class DomainConfirmClickListener implements View.OnClickListener {
	
	/** 持有外部类引用 */
	final LoginDomainActivity activity;
	final MCCompleteEditText domainInput;
	
	DomainConfirmClickListener(LoginDomainActivity activity, MCCompleteEditText domainInput) {
		this.activity = activity;
		this.domainInput = domainInput;
	}

	@Override
	public void onClick(View view) {
		// Trimming makes input of only spaces count as empty, so "  " becomes "" and shows the
		// missing-domain toast instead of navigating.
		String domain = this.domainInput.getText().toString().trim();
		if (domain.equals("")) {
			Toast.makeText(activity, R.string.err_login_need_domain, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(activity, LoginUserActivity.class);
			intent.putExtra("DOMAIN", domain);
			// Marks that the login screen was reached from the domain step.
			intent.putExtra("enter_source", "domain");
			activity.startActivity(intent);
			// The domain screen is finished so going back from the login screen does not return to
			// it.
			activity.finish();
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
		}
	}
}
