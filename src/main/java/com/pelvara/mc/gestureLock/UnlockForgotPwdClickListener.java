/*
 * Click handler for the login-password button on the unlock screen; it opens the password input
 * dialog.
 */
package com.pelvara.mc.gestureLock;

import android.view.View;

class UnlockForgotPwdClickListener implements View.OnClickListener {

    final UnlockActivity activity;

    UnlockForgotPwdClickListener(UnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSignInPwdDialog();
    }
}
