/*
 * Action-bar left-button handler that only finishes EmailCheckActivity.
 */
package com.pelvara.mc.main.login;

import android.view.View;

class EmailCheckFinishListener implements View.OnClickListener {
  final EmailCheckActivity activity;

  EmailCheckFinishListener(EmailCheckActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
