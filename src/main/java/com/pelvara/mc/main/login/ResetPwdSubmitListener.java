/*
 * Confirm-button handler that runs ResetPwdViaSMSActivity.submit, the same check-and-send path the
 * Done and Enter handlers use.
 */
package com.pelvara.mc.main.login;

import android.view.View;

class ResetPwdSubmitListener implements View.OnClickListener {
    final ResetPwdViaSMSActivity activity;

    ResetPwdSubmitListener(ResetPwdViaSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
