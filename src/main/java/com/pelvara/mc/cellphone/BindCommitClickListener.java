/*
 * Handles the commit button on the bind screen. It checks that a number and a code were entered
 * and that the number passes Utils.isMobileNo. It then asks cellPhoneService to verify the code
 * and hands the answer to BindCommitCallback. Each failed check shows one toast and returns, so a
 * click gives at most one message.
 */
package com.pelvara.mc.cellphone;

import android.view.View;
import android.widget.Toast;

import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

class BindCommitClickListener implements View.OnClickListener {
    BindCommitClickListener(CellPhoneBindActivity activity) {
        this.activity = activity;
    }

    final CellPhoneBindActivity activity;

    @Override
    public void onClick(View view) {
        // An empty number is reported before an empty code, and the format is checked only once
        // both fields are filled; for example, an empty number with a code typed in shows the
        // new-number prompt, not the code prompt.
        if ((this.activity.phoneEditText != null) && (!this.activity.phoneEditText.getText().toString().equals(""))) {
            if ((this.activity.codeEditText != null) && (!this.activity.codeEditText.getText().toString().equals(""))) {
                // A badly formed number stops here, before any request is sent.
                if (!Utils.isMobileNo(this.activity.phoneEditText.getText().toString())) {
                    Toast.makeText(
                            this.activity,
                            this.activity.getResources().getString(R.string.invalid_cellphone_number),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone number is not sent. The token of the intent matters in the forced
                // bind, when the session has none yet. On success BindCommitCallback stores the
                // number the code was sent to.
                this.activity.cellPhoneService.verifyCaptchaWithoutTarget(
                        this.activity.accessToken,
                        "1",
                        this.activity.codeEditText.getText().toString(),
                        new BindCommitCallback(this));
                return;
            }
            Toast.makeText(
                    this.activity,
                    this.activity.getResources().getString(R.string.please_input_verification_code),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached when the number field is missing or empty, whatever the code field holds.
        Toast.makeText(
                this.activity,
                this.activity.getResources().getString(R.string.please_input_new_cellphonenumber),
                Toast.LENGTH_SHORT).show();
    }
}
