/*
 * Handles a tap on the end-date field unless the end bound is marked unbounded. It makes the end
 * side active and swaps the date picker in for the time picker. It then restyles the four fields
 * so only the end date looks selected, and loads endValue into the picker.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.view.View;

class EndDateClickListener implements View.OnClickListener {
    final TimeFilterDialog dialog;

    EndDateClickListener(TimeFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // While the end checkbox is checked the tap does nothing, so activeSide and the
        // highlighting stay as they were.
        if (!dialog.endUnboundedCheckBox.isChecked()) {
            dialog.activeSide = 1;
            dialog.datePicker.setVisibility(View.VISIBLE);
            dialog.timePicker.setVisibility(View.INVISIBLE);
            boolean bEnabled = true;
            boolean bSelected = true;
            dialog.highlightDateView(dialog.startDateView, !bEnabled,false);
            dialog.highlightDateView(dialog.endDateView, bEnabled,bSelected);
            dialog.highlightTimeView(dialog.startTimeView, !bEnabled,false);
            dialog.highlightTimeView(dialog.endTimeView, bEnabled,false);

            String value = dialog.endValue;
            dialog.showDatePicker(value);
        }
    }
}
