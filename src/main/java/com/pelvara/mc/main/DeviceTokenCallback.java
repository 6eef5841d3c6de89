/*
 * Logs under the Notification tag whether the device token update succeeded or failed, with the
 * error text on failure. It changes no activity state.
 */
package com.pelvara.mc.main;

import android.util.Log;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;

/**
 * 更改Token后的回调
 */
class DeviceTokenCallback implements ResponseCallback {

    final MainActivity activity;

    DeviceTokenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String requestId, JsonObject data) {
        Log.d("Notification", "modify device token success");
    }

    @Override
    public void onFailure(String requestId, String error) {
        // The error is concatenated as is; a null value prints as "null".
        Log.d("Notification", "modify device token fail: " + error);
    }
}
