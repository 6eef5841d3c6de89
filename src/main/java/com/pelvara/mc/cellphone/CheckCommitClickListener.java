/*
 * Submits the security-check code. With a non-empty code it asks cellPhoneService to verify it
 * under the intent's access token and hands the result to CheckCommitCallback. With a missing or
 * empty field it only shows a toast. No number is sent, because the code went to the stored
 * number.
 */
package com.pelvara.mc.cellphone;

import android.view.View;
import android.widget.Toast;

import com.pelvara.me.R;

class CheckCommitClickListener implements View.OnClickListener {
    CheckCommitClickListener(CellPhoneCheckActivity activity) {
        this.activity = activity;
    }

    final CellPhoneCheckActivity activity;

    @Override
    public void onClick(View view) {
        if ((this.activity.codeEditText != null) && (!this.activity.codeEditText.getText().toString().equals(""))) {
            this.activity.cellPhoneService.verifyCaptchaWithoutTarget(
                    this.activity.accessToken,
                    "3",
                    this.activity.codeEditText.getText().toString(),
                    new CheckCommitCallback(this));
            return;
        }
        Toast.makeText(
                this.activity,
                this.activity.getResources().getString(R.string.please_input_verification_code),
                Toast.LENGTH_SHORT).show();
    }
}
