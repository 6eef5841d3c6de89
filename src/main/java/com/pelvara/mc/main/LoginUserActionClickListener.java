package com.pelvara.mc.main;

import android.view.View;

class LoginUserActionClickListener implements View.OnClickListener {
	
	/** 持有外部类引用 */
	final LoginUserActivity activity;
	
	LoginUserActionClickListener(LoginUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Back from registration to the sign-in form; the clicked view is not used.
		activity.showLoginForm();
	}
}
