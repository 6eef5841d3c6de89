/*
 * Confirm handler for the email-sent dialog: closes the dialog, then finishes the
 * EmailCheckActivity reached through the callback.
 */
package com.pelvara.mc.main.login;

import android.view.View;

import com.pelvara.mc.widgets.datetimefilter.UniformAlertDialog;

class DialogDismissListener implements View.OnClickListener {
  final EmailCheckResultCallback callback;
  final UniformAlertDialog dialog;


  DialogDismissListener(EmailCheckResultCallback callback, UniformAlertDialog dialog) {
    this.callback = callback;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    callback.activity.finish();
  }
}
