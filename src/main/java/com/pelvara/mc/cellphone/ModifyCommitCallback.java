/*
 * Handles a verified change-number code. It saves the new number to the user model and the
 * session, shows a toast and closes the screen with a slide-back animation. A failure does nothing
 * here.
 */
package com.pelvara.mc.cellphone;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.me.R;

class ModifyCommitCallback implements ResponseCallback {
    ModifyCommitCallback(ModifyCommitClickListener commitListener) {
        this.commitListener = commitListener;
    }

    final ModifyCommitClickListener commitListener;

    @Override
    public void onSuccess(String tag, JsonObject result) {
        // Takes the new number the code was sent to, whatever the field holds now.
        this.commitListener.activity.userModel.setMobile(this.commitListener.activity.codePhoneNumber);
        // The model gets the new number first and is then handed to the session, so the session
        // receives the updated model.
        this.commitListener.activity.accountManager.setUserModel(this.commitListener.activity.userModel);
        Toast.makeText(this.commitListener.activity, this.commitListener.activity.getResources().getString(R.string.cellphone_modify_success), Toast.LENGTH_SHORT).show();
        // Closing the screen is the last step, after the number has been saved.
        this.commitListener.activity.finish();
        this.commitListener.activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    public void onFailure(String tag, String message) {
    }
}
