/*
 * Send-button handler that asks for a non-voice code through sendVerificationCode(false).
 */
package com.pelvara.mc.main.login;

import android.view.View;

class SendCodeListener implements View.OnClickListener {
  final SMSCheckActivity activity;

  SendCodeListener(SMSCheckActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.sendVerificationCode(false);
  }
}
