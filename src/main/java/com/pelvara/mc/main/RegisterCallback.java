/*
 * Completes registration: it keeps the phone number and password the user submitted, so that on
 * success it can log in with them at once, and it closes the loading dialog whether the request
 * succeeds or fails.
 */
package com.pelvara.mc.main;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;

class RegisterCallback implements ResponseCallback {

	final RegisterFragment owner;
	final String phone;
	final String password;

	RegisterCallback(RegisterFragment owner, String cellphoneNumber, String password) {
		this.owner = owner;
		this.phone = cellphoneNumber;
		this.password = password;
	}

	@Override
	public void onSuccess(String apiName, JsonObject result) {
		// Logs in with the password and false; SmsLoginFragment instead passes the SMS code and
		// true.
		owner.loginWithCredentials(phone, password, false);
		com.pelvara.mc.widgets.datetimefilter.LoadingUtils.dismiss();
	}

	@Override
	public void onFailure(String request, String errMsg) {
		com.pelvara.mc.widgets.datetimefilter.LoadingUtils.dismiss();
	}
}
