/*
 * Requests a code for a number change. It checks that the old and new numbers are both present and
 * then both well formed, stopping at the first failure with a toast. It then locks the request
 * button and asks cellPhoneService for a code, passing the old and new numbers and a null token.
 * ModifyRequestCallback gets the new number, so that a later commit saves that one.
 */
package com.pelvara.mc.cellphone;

import android.view.View;
import android.widget.Toast;

import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

class ModifyRequestClickListener implements View.OnClickListener {
    ModifyRequestClickListener(CellPhoneModifyActivity activity) {
        this.activity = activity;
    }

    final CellPhoneModifyActivity activity;

    @Override
    public void onClick(View view) {
        // Unlike the commit listener, this does not check the code field, since no code has been
        // sent yet.
        if ((this.activity.originalPhoneEdit == null) || (this.activity.originalPhoneEdit.getText().toString().equals(""))) {
            Toast.makeText(
                    this.activity,
                    this.activity.getResources().getString(R.string.please_input_original_cellphonenumber),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if ((this.activity.newPhoneEdit == null) || (this.activity.newPhoneEdit.getText().toString().equals(""))) {
            Toast.makeText(
                    this.activity,
                    this.activity.getResources().getString(R.string.please_input_new_cellphonenumber),
                    Toast.LENGTH_SHORT).show();

            return;
        }

        // Presence of both numbers is settled before either format is checked; when both are
        // malformed, only the old number's error is shown.
        if (!Utils.isMobileNo(this.activity.originalPhoneEdit.getText().toString())) {
            Toast.makeText(
                    this.activity,
                    this.activity.getResources().getString(R.string.invalid_original_cellphone_number),
                    Toast.LENGTH_SHORT).show();

            return;
        }

        if (!Utils.isMobileNo(this.activity.newPhoneEdit.getText().toString())) {
            Toast.makeText(
                    this.activity,
                    this.activity.getResources().getString(R.string.invalid_new_cellphone_number),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Locked before the request so repeated taps send nothing more; ModifyRequestCallback
        // unlocks it on failure, and the countdown does so on success.
        this.activity.requestCodeButton.setText(this.activity.getResources().getString(R.string.verification_code_sending));
        this.activity.requestCodeButton.setEnabled(false);
        // The old number goes in the slot where the bind screen passes null.
        this.activity.cellPhoneService.genCaptchaDefault(
                null,
                "2",
                this.activity.originalPhoneEdit.getText().toString(),
                this.activity.newPhoneEdit.getText().toString(),
                new ModifyRequestCallback(this, this.activity.newPhoneEdit.getText().toString()));
    }
}
