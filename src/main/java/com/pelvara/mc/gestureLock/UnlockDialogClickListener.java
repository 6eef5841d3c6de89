/*
 * Sole button of the tries-exhausted alert on the unlock screen: it logs the user out, opens the
 * login screen and then closes the alert.
 */
package com.pelvara.mc.gestureLock;

import android.view.View;

import com.pelvara.mc.widgets.datetimefilter.UniformAlertDialog;

class UnlockDialogClickListener implements View.OnClickListener {

    final UnlockActivity activity;
    final UniformAlertDialog dialog;

    UnlockDialogClickListener(UnlockActivity activity, UniformAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.logoutAndJump();
        dialog.dismiss();
    }
}
