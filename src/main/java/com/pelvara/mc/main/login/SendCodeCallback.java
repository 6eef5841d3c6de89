/*
 * Handles the send-code reply. Success shows a toast and starts the resend countdown, which keeps
 * the controls locked. Failure restores the request label and re-enables the send button and voice
 * link that sendVerificationCode disabled.
 */
package com.pelvara.mc.main.login;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.me.R;

class SendCodeCallback implements ResponseCallback {
  final SMSCheckActivity activity;

  SendCodeCallback(SMSCheckActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(String apiTag, JsonObject json) {
    Toast.makeText(activity, activity.getResources().getString(
        R.string.verification_code_send_success), Toast.LENGTH_SHORT)
        .show();
    activity.startCountdown();
  }

  @Override
  public void onFailure(String apiTag, String error) {
    activity.sendCodeButton
        .setText(activity.getResources().getString(R.string.request_verification_code));
    activity.sendCodeButton.setEnabled(true);
    activity.setVoiceCaptchaEnabled(true);
  }
}
