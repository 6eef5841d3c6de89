/*
 * Login button click: runs the fragment's SMS login submission.
 */
package com.pelvara.mc.main;

import android.view.View;

class SmsLoginClick implements View.OnClickListener {

	final SmsLoginFragment owner;

	SmsLoginClick(SmsLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.submit();
	}
}
