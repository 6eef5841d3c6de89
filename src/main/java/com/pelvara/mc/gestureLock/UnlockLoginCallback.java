/*
 * Callback for the logout request sent by UnlockActivity.logoutAndJump; both outcomes are ignored,
 * and local data is cleared without waiting for either.
 */
package com.pelvara.mc.gestureLock;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;

class UnlockLoginCallback implements ResponseCallback {

    final UnlockActivity activity;

    UnlockLoginCallback(UnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String errorCode, JsonObject data) {

    }

    @Override
    public void onFailure(String errorCode, String description) {

    }
}
