/*
 * Confirm handler of the forgot-gesture prompt: it clears the lock data, which logoutAndJump
 * clears again before logging out and opening the login screen, then closes the prompt.
 */
package com.pelvara.mc.gestureLock;

import android.view.View;

import com.pelvara.mc.widgets.datetimefilter.UniformAlertDialog;

class VerifyResignInClickListener implements View.OnClickListener {

    final VerifyLockActivity activity;
    final UniformAlertDialog dialog;

    VerifyResignInClickListener(VerifyLockActivity activity, UniformAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.clearGestureLock();
        activity.logoutAndJump();
        dialog.dismiss();
    }
}
