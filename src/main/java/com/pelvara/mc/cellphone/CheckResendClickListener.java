/*
 * Asks for the security-check code again as a text message, through the same sendVerificationCode
 * path the voice link uses.
 */
package com.pelvara.mc.cellphone;

import android.view.View;

class CheckResendClickListener implements View.OnClickListener {
    final CellPhoneCheckActivity activity;

    CheckResendClickListener(CellPhoneCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.sendVerificationCode(false);
    }
}
