/*
 * Handles the server's answer to the login-password check started from UnlockActivity: success
 * hands over to SetupLockActivity, and failure shows the mapped error message in an alert whose
 * confirm button receives the error code.
 */
package com.pelvara.mc.gestureLock;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelvara.me.R;
import com.pelvara.mc.net.ErrorCodes;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.UniformAlertDialog;

class SignInPwdCallback implements ResponseCallback {

    final SignInPwdConfirmListener outer;

    SignInPwdCallback(SignInPwdConfirmListener l) {
        outer = l;
    }

    @Override
    public void onSuccess(String errorCode, JsonObject data) {
        Intent intent = new Intent(outer.activity, SetupLockActivity.class);
        // Forwards the unlock screen's mode so that setup runs in the same mode.
        intent.putExtra("MODE", outer.activity.mode);
        outer.activity.startActivity(intent);
        outer.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        // Finishing removes the unlock screen so it is not left beneath the setup screen.
        outer.activity.finish();
    }

    @Override
    public void onFailure(String errorCode, String description) {
        String message = ErrorCodes.getMessage(outer.activity, errorCode);
        UniformAlertDialog alertDialog = new UniformAlertDialog(outer.activity);
        alertDialog.setContentText(message);
        alertDialog.setConfirmClickListener(new SignInPwdDialogListener(this, errorCode, alertDialog));
        alertDialog.show();
    }
}
