/*
 * Register button click: runs the fragment's validation and submission in submit.
 */
package com.pelvara.mc.main;

import android.view.View;

class RegisterSubmitClick implements View.OnClickListener {

	final RegisterFragment owner;

	RegisterSubmitClick(RegisterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.submit();
	}
}
