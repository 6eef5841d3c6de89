/*
 * Confirm handler of the error alert; the field named password holds the error code, and two
 * specific codes decide whether the password input dialog is dismissed or shown again before the
 * alert closes.
 */
package com.pelvara.mc.gestureLock;

import android.view.View;

import com.pelvara.mc.widgets.datetimefilter.UniformAlertDialog;

class SignInPwdDialogListener implements View.OnClickListener {

    final SignInPwdCallback outer;
    final String password;
    final UniformAlertDialog dialog;

    SignInPwdDialogListener(SignInPwdCallback outer, String password, UniformAlertDialog dialog) {
        this.outer = outer;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (password.equals("1027")) {
            outer.outer.dialog.dismiss();
        }
        if (password.equals("1028")) {
            outer.outer.dialog.show();
        }
        dialog.dismiss();
    }
}
