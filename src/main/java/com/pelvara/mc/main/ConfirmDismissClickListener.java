package com.pelvara.mc.main;

import android.view.View;

import com.pelvara.mc.widgets.datetimefilter.UniformAlertDialog;

/**
 * Runs the host's confirm action first, then dismisses the dialog, so the dialog is still showing
 * while onConfirmDialog runs.
 */
class ConfirmDismissClickListener implements View.OnClickListener {
  final SideMenu host;
  final UniformAlertDialog dialog;

  ConfirmDismissClickListener(SideMenu host, UniformAlertDialog dialog) {
    this.host = host;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    host.onConfirmDialog();
    dialog.dismiss();
  }
}
