package com.pelvara.mc.widgets.datetimefilter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the dialog's confirm button only while its input is valid, re-checked after every
 * change of an input field.
 */
class InputValidationWatcher implements TextWatcher {

    final InputDialog dialog;

    InputValidationWatcher(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.setConfirmEnabled(dialog.isInputValid());
    }
}
