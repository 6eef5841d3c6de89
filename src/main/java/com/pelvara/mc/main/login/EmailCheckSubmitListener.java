/*
 * Confirm-button handler: reads the email field when clicked and hands the untrimmed text to
 * sendVerificationEmail for validation.
 */
package com.pelvara.mc.main.login;

import android.view.View;

class EmailCheckSubmitListener implements View.OnClickListener {
  final EmailCheckActivity activity;

  EmailCheckSubmitListener(EmailCheckActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.sendVerificationEmail(activity.emailEditText.getText().toString());
  }
}
