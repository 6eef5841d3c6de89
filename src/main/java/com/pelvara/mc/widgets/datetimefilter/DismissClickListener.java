/*
 * Closes the given dialog on click; UniformAlertDialog installs it as the cancel button's default
 * handler.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final UniformAlertDialog dialog;

    DismissClickListener(UniformAlertDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
