/*
 * Answers a change-number code request. On success it records the new number the code was sent to
 * as codePhoneNumber for ModifyCommitCallback, shows a toast and starts the countdown. On failure
 * it restores the request button's label and enables it.
 */
package com.pelvara.mc.cellphone;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.me.R;

class ModifyRequestCallback implements ResponseCallback {

    ModifyRequestCallback(ModifyRequestClickListener requestListener, String phoneNumber) {
        this.requestListener = requestListener;
        this.phoneNumber = phoneNumber;
    }

    final ModifyRequestClickListener requestListener;
    final String phoneNumber;

    @Override
    public void onSuccess(String tag, JsonObject result) {
        // This number was read from the new-number field when the request was made, so edits to
        // the field afterwards don't change what is saved.
        this.requestListener.activity.codePhoneNumber = this.phoneNumber;
        Toast.makeText(this.requestListener.activity, this.requestListener.activity.getResources().getString(R.string.verification_code_send_success), Toast.LENGTH_SHORT).show();
        this.requestListener.activity.startResendCountdown();
    }

    @Override
    public void onFailure(String tag, String message) {
        this.requestListener.activity.requestCodeButton.setText(this.requestListener.activity.getResources().getString(R.string.request_verification_code));
        this.requestListener.activity.requestCodeButton.setEnabled(true);
    }
}
