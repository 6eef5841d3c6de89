/*
 * When the watched field gains focus, sets the dialog window's soft-input mode to always visible
 * so the keyboard opens; losing focus changes nothing.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.view.View;
import android.view.WindowManager;

class FocusSoftInputListener implements View.OnFocusChangeListener {

    final InputDialog dialog;

    FocusSoftInputListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
