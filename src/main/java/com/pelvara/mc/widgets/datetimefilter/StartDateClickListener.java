/*
 * Handles a tap on the start-date field unless the start bound is marked unbounded. It makes the
 * start side active and shows the date picker instead of the time picker. It then restyles the
 * four fields so only the start date looks selected, and loads startValue into the picker.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.view.View;

class StartDateClickListener implements View.OnClickListener {
    final TimeFilterDialog dialog;

    StartDateClickListener(TimeFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A checked start checkbox turns the tap into a no-op and leaves activeSide and
        // highlighting unchanged.
        if (!dialog.startUnboundedCheckBox.isChecked()) {
            dialog.activeSide = 0;
            dialog.datePicker.setVisibility(View.VISIBLE);
            dialog.timePicker.setVisibility(View.INVISIBLE);
            boolean bEnabled = true;
            boolean bSelected = true;
            dialog.highlightDateView(dialog.startDateView, bEnabled,bSelected);
            dialog.highlightDateView(dialog.endDateView, !bEnabled,false);
            dialog.highlightTimeView(dialog.startTimeView, bEnabled,false);
            dialog.highlightTimeView(dialog.endTimeView, !bEnabled,false);

            String value = dialog.startValue;
            dialog.showDatePicker(value);
        }
    }
}
