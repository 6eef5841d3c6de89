/*
 * Logs the outcome of the device token update request under the Notification tag, including the
 * error message on failure.
 */
package com.pelvara.mc.main;

import android.util.Log;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;

class PushDeviceTokenCallback implements ResponseCallback {

	final NotificationReceiver receiver;

	PushDeviceTokenCallback(NotificationReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onSuccess(String apiName, JsonObject result) {
		Log.d("Notification", "modify device token success");
	}

	@Override
	public void onFailure(String apiName, String errMsg) {
		Log.d("Notification", "modify device token fail: " + errMsg);
	}

}
