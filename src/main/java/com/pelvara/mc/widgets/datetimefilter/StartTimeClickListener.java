/*
 * Handles a tap on the start-time field when the start bound is not unbounded. It makes the start
 * side active and shows the time picker instead of the date picker. It marks only the start time
 * as selected among the four fields and loads the time part of startValue into the picker.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.view.View;

class StartTimeClickListener implements View.OnClickListener {
    final TimeFilterDialog dialog;

    StartTimeClickListener(TimeFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.startUnboundedCheckBox.isChecked()) {
            // Set before showTimePicker, whose fallback for a value with no time part reads
            // activeSide; with 0 it uses 00:00:00.
            dialog.activeSide = 0;
            dialog.timePicker.setVisibility(View.VISIBLE);
            dialog.datePicker.setVisibility(View.INVISIBLE);
            boolean bEnabled = true;
            boolean bSelected = true;
            dialog.highlightDateView(dialog.startDateView, bEnabled,false);
            dialog.highlightDateView(dialog.endDateView, !bEnabled,false);
            dialog.highlightTimeView(dialog.startTimeView, bEnabled,bSelected);
            dialog.highlightTimeView(dialog.endTimeView, !bEnabled,false);

            dialog.showTimePicker(dialog.startValue);
        }
    }
}
