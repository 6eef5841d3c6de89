/*
 * Handles the reply to a captcha request on the password reset screen: on success it shows a short
 * toast and starts the activity's countdown, and a failure does nothing here.
 */
package com.pelvara.mc.main;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.me.R;

class CaptchaGenCallback implements ResponseCallback {

	final ResetPasswordActivity activity;

	CaptchaGenCallback(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String apiName, JsonObject result) {
		// 验证码申请成功后，倒计时,可以重新获取验证码重新倒计时
		Toast.makeText(activity, activity.getString(R.string.gen_captcha_success), Toast.LENGTH_SHORT).show();
		activity.startCountDown();
	}

	@Override
	public void onFailure(String request, String errMsg) {}
}
