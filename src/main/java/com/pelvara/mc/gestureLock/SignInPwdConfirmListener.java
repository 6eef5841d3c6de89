/*
 * Confirm handler of the login-password input dialog; it sends the typed text for verification and
 * closes the dialog without waiting for the reply.
 */
package com.pelvara.mc.gestureLock;

import android.view.View;

import com.pelvara.mc.widgets.datetimefilter.InputDialog;

class SignInPwdConfirmListener implements View.OnClickListener {

    final InputDialog dialog;
    final UnlockActivity activity;

    SignInPwdConfirmListener(UnlockActivity activity, InputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the confirm button is disabled.
        if (view.isEnabled()) {
            activity.accountManager.verifyPassword(dialog.getPrimaryText(), new SignInPwdCallback(this));
            dialog.dismiss();
        }
    }
}
