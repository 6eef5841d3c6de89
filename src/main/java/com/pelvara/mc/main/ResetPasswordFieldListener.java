/*
 * Submits the captcha as soon as the custom edit text reports that input is complete.
 */
package com.pelvara.mc.main;

import com.pelvara.mc.widgets.mcEditText.OnInputCompleteListener;

class ResetPasswordFieldListener implements OnInputCompleteListener {

	final ResetPasswordActivity activity;

	ResetPasswordFieldListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInputComplete() {
		activity.submitCaptcha();
	}
}
