/*
 * Send-code button click: requests an SMS code by calling requestVerifyCode with voice set to
 * false.
 */
package com.pelvara.mc.main;

import android.view.View;

class SmsRequestCodeClick implements View.OnClickListener {

	final SmsLoginFragment owner;

	SmsRequestCodeClick(SmsLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.requestVerifyCode(false);
	}
}
