/*
 * Final step of the email branch of password reset: on success it hides the keyboard, shows the
 * email tip, and swaps the email check layout for the result layout; a failure does nothing here.
 */
package com.pelvara.mc.main;

import android.view.View;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;

class PasswordResetStepCallback implements ResponseCallback {

	final CaptchaVerifyCallback owner;

	PasswordResetStepCallback(CaptchaVerifyCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String apiName, JsonObject result) {
		// 邮箱重置密码表单提交成功，显示在邮箱中查看重置密码链接的提示
		owner.activity.hideKeyboard();
		owner.activity.showEmailResultTip();
		owner.activity.emailCheckLayout.setVisibility(View.GONE);
		owner.activity.emailResultLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(String request, String errMsg) {

	}
}
