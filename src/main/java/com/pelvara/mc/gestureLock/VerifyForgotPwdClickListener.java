/*
 * Click handler for the login-password button on the screen-lock check; it opens the re-sign-in
 * prompt.
 */
package com.pelvara.mc.gestureLock;

import android.view.View;

class VerifyForgotPwdClickListener implements View.OnClickListener {

    final VerifyLockActivity activity;

    VerifyForgotPwdClickListener(VerifyLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showForgotPwdDialog();
    }
}
