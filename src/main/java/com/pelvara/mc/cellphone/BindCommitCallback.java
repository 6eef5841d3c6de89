package com.pelvara.mc.cellphone;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.SplashActivity;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.me.R;

/**
 * Handles a verified bind code: stores the number the code was sent to in the session and leaves
 * the bind screen.
 */
class BindCommitCallback implements ResponseCallback {
    BindCommitCallback(BindCommitClickListener commitListener) {
        this.commitListener = commitListener;
    }

    final BindCommitClickListener commitListener;

    @Override
    public void onSuccess(String tag, JsonObject result) {
        // The server binds the number the code was sent to, whatever the field holds now.
        this.commitListener.activity.userModel.setMobile(this.commitListener.activity.codePhoneNumber);
        this.commitListener.activity.accountManager.setUserModel(this.commitListener.activity.userModel);
        Toast.makeText(this.commitListener.activity,
                this.commitListener.activity.getString(R.string.cellphone_binding_success),
                Toast.LENGTH_SHORT).show();

        // When binding is forced, the token is saved and the splash screen started, and this
        // activity is not finished. Otherwise the screen just closes.
        if (this.commitListener.activity.forceBind) {
            this.commitListener.activity.accountManager.setAccessToken(this.commitListener.activity.accessToken);
            Intent intent = new Intent(this.commitListener.activity, SplashActivity.class);
            this.commitListener.activity.startActivity(intent);
            return;
        } else {
            this.commitListener.activity.finish();
            this.commitListener.activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        }
    }

    @Override
    public void onFailure(String tag, String message) {
    }
}
