/*
 * Reacts to a successful captcha check in the phone branch of password reset by showing a toast
 * and swapping the check form for the new password form; a failure does nothing here.
 */
package com.pelvara.mc.main;

import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.me.R;

class CellphoneVerifyCallback implements ResponseCallback {

	final ResetPasswordActivity activity;

	CellphoneVerifyCallback(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String apiName, JsonObject result) {
		// 手机重置密码表单提交，验证码验证成功
		Toast.makeText(activity, activity.getString(R.string.cellphone_verify_success), Toast.LENGTH_SHORT).show();
		// The check layout is removed from the layout with GONE before the result layout is shown,
		// so the two forms never appear together.
		activity.phoneCheckLayout.setVisibility(View.GONE);
		activity.phoneResultLayout.setVisibility(View.VISIBLE);
		// Moves focus straight to the new password field that has just become visible.
		activity.newPassword.requestFocus();
	}

	@Override
	public void onFailure(String request, String errMsg) {}
}
