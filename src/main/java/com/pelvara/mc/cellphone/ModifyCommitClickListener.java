/*
 * Submits the change-number code after checking the form in a fixed order: old number present, new
 * number present, code present, then the format of each number. It stops at the first failure with
 * its own toast. Only the code is sent for verification, with a null token. On success
 * ModifyCommitCallback saves the new number recorded when the code was sent, not the text now in
 * the field.
 */
package com.pelvara.mc.cellphone;

import android.view.View;
import android.widget.Toast;

import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

class ModifyCommitClickListener implements View.OnClickListener {
    ModifyCommitClickListener(CellPhoneModifyActivity activity) {
        this.activity = activity;
    }

    final CellPhoneModifyActivity activity;

    @Override
    public void onClick(View view) {

        // All three fields are checked for presence before any format check; for example, a blank
        // code together with a badly formed old number reports the blank code.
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

        if ((this.activity.codeEditText == null) || (this.activity.codeEditText.getText().toString().equals(""))) {
            Toast.makeText(
                    this.activity,
                    this.activity.getResources().getString(R.string.please_input_verification_code),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Format checks run only after both number fields are known to be non-empty.
        if (!Utils.isMobileNo(this.activity.originalPhoneEdit.getText().toString())) {
            Toast.makeText(
                    this.activity,
                    this.activity.getResources().getString(R.string.invalid_original_cellphone_number),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The new number is checked after the old one, so when both are malformed only the old
        // number's error is shown.
        if (!Utils.isMobileNo(this.activity.newPhoneEdit.getText().toString())) {
            Toast.makeText(
                    this.activity,
                    this.activity.getResources().getString(R.string.invalid_new_cellphone_number),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The token here is null, unlike on the bind and check screens.
        this.activity.cellPhoneService.verifyCaptchaWithoutTarget(
                null,
                "2",
                this.activity.codeEditText.getText().toString(),
                new ModifyCommitCallback(this));
    }
}
