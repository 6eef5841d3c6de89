/*
 * Send-code button click: requests an SMS code by calling requestVerifyCode with voice set to
 * false.
 */
package com.pelvara.mc.main;

import android.view.View;

class RegisterRequestCodeClick implements View.OnClickListener {

	final RegisterFragment owner;

	RegisterRequestCodeClick(RegisterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.requestVerifyCode(false);
	}
}
