/*
 * Reacts to the server accepting a new password: shows a success toast, then opens
 * LoginUserActivity with a slide transition.
 */
package com.pelvara.mc.main.login;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.main.LoginUserActivity;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.me.R;

class ResetPwdSuccessCallback implements ResponseCallback {

    final ResetPwdViaSMSActivity activity;

    ResetPwdSuccessCallback(ResetPwdViaSMSActivity context) {
        this.activity = context;
    }

    @Override
    public void onSuccess(String apiTag, JsonObject json) {

        Toast.makeText(activity, activity.getString(R.string.tip_reset_password_success), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, LoginUserActivity.class);
        activity.startActivity(intent);
        // This must follow startActivity directly for the custom animations to apply to that
        // transition.
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    public void onFailure(String apiTag, String error) {

    }
}
