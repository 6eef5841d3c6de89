/*
 * Handles a tap on the end-time field when the end bound is not unbounded. It makes the end side
 * active and shows the time picker in place of the date picker. It marks only the end time as
 * selected among the four fields and loads the time part of endValue into the picker.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.view.View;

class EndTimeClickListener implements View.OnClickListener {
    final TimeFilterDialog dialog;

    EndTimeClickListener(TimeFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.endUnboundedCheckBox.isChecked()) {
            // Set before showTimePicker, whose fallback for a value with no time part depends on
            // activeSide; with 1 it uses 23:59:59.
            dialog.activeSide = 1;
            dialog.timePicker.setVisibility(View.VISIBLE);
            dialog.datePicker.setVisibility(View.INVISIBLE);
            boolean bEnabled = true;
            boolean bSelected = true;
            dialog.highlightDateView(dialog.startDateView, !bEnabled,false);
            dialog.highlightDateView(dialog.endDateView, bEnabled,false);
            dialog.highlightTimeView(dialog.endTimeView, bEnabled,bSelected);
            dialog.highlightTimeView(dialog.startTimeView, !bEnabled,false);

            dialog.showTimePicker(dialog.endValue);
        }
    }
}
