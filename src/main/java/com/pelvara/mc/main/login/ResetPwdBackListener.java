/*
 * Action-bar back handler that finishes ResetPwdViaSMSActivity.
 */
package com.pelvara.mc.main.login;

import android.view.View;

class ResetPwdBackListener implements View.OnClickListener {
    final ResetPwdViaSMSActivity activity;

    ResetPwdBackListener(ResetPwdViaSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
