/*
 * Action-icon click handler for MCClearEditText that empties the field by setting its text to an
 * empty string.
 */
package com.pelvara.mc.widgets.mcEditText;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

        final MCClearEditText editText;

        ClearTextClickListener(MCClearEditText editText) {
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            editText.setText("");
        }
    }
