/*
 * Confirm-button handler that runs SMSCheckActivity.verifyCode.
 */
package com.pelvara.mc.main.login;

import android.view.View;

class SmsConfirmListener implements View.OnClickListener {
  final SMSCheckActivity activity;

  SmsConfirmListener(SMSCheckActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.verifyCode();
  }
}
