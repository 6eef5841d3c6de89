/*
 * Callback for the logout request from VerifyLockActivity.logoutAndJump; success and failure are
 * both ignored, since local lock data is already cleared.
 */
package com.pelvara.mc.gestureLock;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;

class VerifyLoginCallback implements ResponseCallback {

    final VerifyLockActivity activity;

    VerifyLoginCallback(VerifyLockActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(String errorCode, JsonObject data) {

    }

    @Override
    public void onFailure(String errorCode, String description) {

    }
}
