/*
 * Action-bar back handler that finishes SMSCheckActivity.
 */
package com.pelvara.mc.main.login;

import android.view.View;

class SmsCheckBackListener implements View.OnClickListener {
  final SMSCheckActivity activity;

  SmsCheckBackListener(SMSCheckActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
