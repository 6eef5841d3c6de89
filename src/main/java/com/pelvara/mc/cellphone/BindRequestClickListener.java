/*
 * Handles the request-code button on the bind screen. It checks that the entered number is present
 * and passes Utils.isMobileNo. It then locks the button with a sending label and asks
 * cellPhoneService for a code sent to that number, with BindRequestCallback handling the answer.
 */
package com.pelvara.mc.cellphone;

import android.view.View;
import android.widget.Toast;

import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

class BindRequestClickListener implements View.OnClickListener {

    BindRequestClickListener(CellPhoneBindActivity activity) {
        this.activity = activity;
    }

    final CellPhoneBindActivity activity;

    @Override
    public void onClick(View view) {
        if ((this.activity.phoneEditText != null) && (!this.activity.phoneEditText.getText().toString().equals(""))) {
            if (!Utils.isMobileNo(this.activity.phoneEditText.getText().toString())) {
                Toast.makeText(
                        this.activity,
                        this.activity.getResources().getString(R.string.invalid_cellphone_number),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The button is locked before the request so that another tap can't send a second one;
            // BindRequestCallback unlocks it on failure, and on success the countdown takes over.
            this.activity.requestCodeButton.setText(this.activity.getResources().getString(R.string.verification_code_sending));
            this.activity.requestCodeButton.setEnabled(false);
            // The number is read twice in this call, once for the request and once for the
            // callback, so both hold the same text.
            this.activity.cellPhoneService.genCaptchaDefault(
                    this.activity.accessToken,
                    "1",
                    null,
                    this.activity.phoneEditText.getText().toString(),
                    new BindRequestCallback(this, this.activity.phoneEditText.getText().toString()));
            return;
        }

        // Reached when the number field is missing or empty.
        Toast.makeText(
                this.activity,
                this.activity.getResources().getString(R.string.please_input_cellphonenumber),
                Toast.LENGTH_SHORT).show();
    }
}
