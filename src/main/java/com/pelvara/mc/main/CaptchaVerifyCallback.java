/*
 * Chains the password reset steps: once the captcha check succeeds, it asks the activity's account
 * service to send the password change notice, and a PasswordResetStepCallback handles that reply.
 */
package com.pelvara.mc.main;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;

class CaptchaVerifyCallback implements ResponseCallback {

	final ResetPasswordActivity activity;

	CaptchaVerifyCallback(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String apiName, JsonObject result) {
		// Passes itself rather than the activity, so the next callback reaches the activity
		// through this object's activity field.
		activity.accountService.sendModPwdNotice(new PasswordResetStepCallback(this));
	}

	@Override
	public void onFailure(String request, String errMsg) {

	}

}
