/*
 * On a successful password reset it shows a toast and sends the user back to login; a failure does
 * nothing here.
 */
package com.pelvara.mc.main;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.me.R;

class ResetPasswordSuccessCallback implements ResponseCallback {

	final ResetPasswordActivity activity;

	ResetPasswordSuccessCallback(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String apiName, JsonObject result) {
		Toast.makeText(activity, activity.getString(R.string.tip_reset_password_success), Toast.LENGTH_SHORT).show();
		activity.goToLoginAfterReset();
	}

	@Override
	public void onFailure(String request, String errMsg) {}
}
