/*
 * Voice captcha link click: requests a spoken code by calling requestVerifyCode with voice set to
 * true.
 */
package com.pelvara.mc.main;

import android.view.View;

class SmsVoiceCaptchaClick implements View.OnClickListener {

	final SmsLoginFragment owner;

	SmsVoiceCaptchaClick(SmsLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.requestVerifyCode(true);
	}
}
