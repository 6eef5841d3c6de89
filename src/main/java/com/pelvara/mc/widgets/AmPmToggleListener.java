/*
 * Toggles a BDPTimePicker between morning and afternoon on click: it shifts the 24-hour
 * currentHour by twelve to match the new half, flips isAm, relabels the button and notifies
 * listeners.
 */
package com.pelvara.mc.widgets;

import android.view.View;

class AmPmToggleListener implements View.OnClickListener {

    final BDPTimePicker picker;

    AmPmToggleListener(BDPTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.requestFocus();

        // Example: with isAm true, hour 9 becomes 21. The guards keep an hour already in the
        // target half from moving past 23 or below 0.
        if (picker.isAm) {
            if (picker.currentHour < 12) {
                picker.currentHour = picker.currentHour + 12;
            }
        } else {
            if (picker.currentHour >= 12) {
                picker.currentHour = picker.currentHour - 12;
            }
        }
        picker.isAm = !picker.isAm;
        picker.amPmButton.setText(picker.isAm ? picker.amText : picker.pmText);
        picker.notifyTimeChanged();
    }
}
