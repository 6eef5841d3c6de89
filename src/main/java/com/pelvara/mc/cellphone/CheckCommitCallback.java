/*
 * Passes a successful verification of the security-check code on to
 * CellPhoneCheckActivity.onVerifySuccess; a failure does nothing here and leaves the screen as it
 * is.
 */
package com.pelvara.mc.cellphone;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;

class CheckCommitCallback implements ResponseCallback {
    CheckCommitCallback(CheckCommitClickListener listener) {
        this.listener = listener;
    }

    final CheckCommitClickListener listener;

    @Override
    public void onSuccess(String tag, JsonObject result) {
        this.listener.activity.onVerifySuccess();
    }

    @Override
    public void onFailure(String tag, String message) {
    }
}
