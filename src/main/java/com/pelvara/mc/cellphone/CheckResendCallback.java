/*
 * Answers a security-check code request. On success it toasts and starts the resend countdown,
 * which keeps the button and voice link locked. On failure it unlocks both at once, undoing
 * sendVerificationCode, so the user can try again by text or voice.
 */
package com.pelvara.mc.cellphone;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.me.R;

class CheckResendCallback implements ResponseCallback {
    CheckResendCallback(CellPhoneCheckActivity activity) {
        this.activity = activity;
    }

    final CellPhoneCheckActivity activity;

    @Override
    public void onSuccess(String tag, JsonObject result) {
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.verification_code_send_success), Toast.LENGTH_SHORT).show();
        this.activity.startResendCountdown();
    }

    @Override
    public void onFailure(String tag, String message) {
        this.activity.requestCodeButton.setText(this.activity.getResources().getString(R.string.request_verification_code));
        this.activity.requestCodeButton.setEnabled(true);
        this.activity.setVoiceCaptchaEnabled(true);
    }
}
