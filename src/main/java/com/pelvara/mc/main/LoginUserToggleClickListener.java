/*
 * Toggles the login activity between its user-name and SMS login fragments.
 */
package com.pelvara.mc.main;

import android.view.View;

class LoginUserToggleClickListener implements View.OnClickListener {
	
	/** 持有外部类引用 */
	final LoginUserActivity activity;
	
	LoginUserToggleClickListener(LoginUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Any fragment other than the user-name one, including registration, switches to the
		// user-name form.
		activity.switchFragment(activity.currentFragment,
				activity.currentFragment == activity.userLoginFragment
						? activity.smsLoginFragment
						: activity.userLoginFragment);
	}
}
