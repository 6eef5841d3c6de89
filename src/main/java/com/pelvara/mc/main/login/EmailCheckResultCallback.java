/*
 * Handles the server reply to an email retrieval request. On success it shows a one-button alert
 * naming the address, and that button's DialogDismissListener closes both the dialog and the
 * activity.
 */
package com.pelvara.mc.main.login;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.UniformAlertDialog;
import com.pelvara.me.R;

class EmailCheckResultCallback implements ResponseCallback {
  final EmailCheckActivity activity;
  /**
   * Holds the email address that EmailCheckActivity passes in; it fills the placeholder in the
   * sent-mail message.
   */
  final String phone;

  EmailCheckResultCallback(EmailCheckActivity activity, String phone) {
    this.activity = activity;
    this.phone = phone;
  }

  @Override
  public void onSuccess(String apiTag, JsonObject json) {

    final UniformAlertDialog dialog = new UniformAlertDialog(activity);
    dialog.setTitleText(activity.getString(R.string.retrieve_pwd));
    dialog.setContentText(String.format(activity.getString(R.string.email_sent_please_check), phone));
    dialog.setCancelText("");
    dialog.setConfirmText(activity.getString(R.string.confirm));
    dialog.setConfirmClickListener(new DialogDismissListener(this, dialog));
    dialog.show();
  }

  @Override
  public void onFailure(String apiTag, String error) {

  }
}
