/*
 * Handles the reply to an SMS login code request: on success it shows a toast and starts the
 * countdown, and on failure it restores the send button's label and enables both code controls
 * again.
 */
package com.pelvara.mc.main;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.me.R;

class SmsRequestCodeCallback implements ResponseCallback {

	final SmsLoginFragment owner;

	SmsRequestCodeCallback(SmsLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String apiName, JsonObject result) {
		Toast.makeText(owner.context, owner.getResources().getString(R.string.verification_code_send_success),
				Toast.LENGTH_SHORT).show();
		owner.startCountdown();
	}

	@Override
	public void onFailure(String request, String errMsg) {
		// Undoes the sending label and the disabled state that requestVerifyCode set before the
		// request.
		owner.sendCodeButton.setText(owner.getResources().getString(R.string.request_verification_code));
		owner.sendCodeButton.setEnabled(true);
		// 验证码获取失败，恢复语音验证码的按钮使用权
		owner.setVoiceCaptchaEnabled(true);
	}
}
