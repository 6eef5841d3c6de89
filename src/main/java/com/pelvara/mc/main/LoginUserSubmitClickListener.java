/*
 * Switches the login activity from whatever fragment is current to the registration fragment when
 * clicked.
 */
package com.pelvara.mc.main;

import android.view.View;

class LoginUserSubmitClickListener implements View.OnClickListener {
	
	/** 持有外部类引用 */
	final LoginUserActivity activity;
	
	LoginUserSubmitClickListener(LoginUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.switchFragment(activity.currentFragment, activity.registerFragment);
	}
}
