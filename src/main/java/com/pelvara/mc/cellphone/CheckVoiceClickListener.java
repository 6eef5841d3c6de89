/*
 * Asks for the security-check code by voice call, through sendVerificationCode with isVoice set to
 * true.
 */
package com.pelvara.mc.cellphone;

import android.view.View;

class CheckVoiceClickListener implements View.OnClickListener {
    CheckVoiceClickListener(CellPhoneCheckActivity activity) {
        this.activity = activity;
    }

    final CellPhoneCheckActivity activity;

    @Override
    public void onClick(View view) {
        this.activity.sendVerificationCode(true);
    }
}
