/*
 * Voice-link handler: it calls sendVerificationCode(true), the same path as the send button but
 * with the voice flag set.
 */
package com.pelvara.mc.main.login;

import android.view.View;

class VoiceCaptchaListener implements View.OnClickListener {
  final SMSCheckActivity activity;

  VoiceCaptchaListener(SMSCheckActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.sendVerificationCode(true);
  }
}
