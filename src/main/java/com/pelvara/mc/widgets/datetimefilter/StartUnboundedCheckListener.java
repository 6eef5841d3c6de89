/*
 * Keeps the start bound in step with its unbounded checkbox. Checking it disables and greys the
 * start fields and clears startValue to null; if the start side had focus and the end is bounded,
 * focus moves to the end date. Unchecking it re-enables the fields, sets startValue to today in
 * GMT+8 at 00:00:00, and gives the start date focus only when the end is unbounded. Both paths end
 * by refreshing the start labels and the checkbox text colour.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.widget.CompoundButton;

import com.pelvara.mc.color.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class StartUnboundedCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TimeFilterDialog dialog;

    StartUnboundedCheckListener(TimeFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            dialog.startDateView.setEnabled(false);
            dialog.startTimeView.setEnabled(false);

            dialog.highlightDateView(dialog.startDateView, false,false);
            dialog.highlightTimeView(dialog.startTimeView, false,false);

            // Focus moves only when the end side can take it. With both bounds unbounded,
            // activeSide stays 0 and the pickers keep their last state.
            if (dialog.activeSide == 0) {
                if (!dialog.endUnboundedCheckBox.isChecked()) {
                    boolean bEnabled = true;
                    boolean bSelected = true;
                    dialog.highlightDateView(dialog.endDateView, bEnabled,bSelected);
                    dialog.highlightTimeView(dialog.endTimeView, bEnabled,false);

                    dialog.activeSide = 1;
                    dialog.showDatePicker(dialog.endValue);
                }
            }
            // A null startValue is what the label setters show as the not-limit text, and what
            // setUnboundedChecked treats as checked.
            dialog.startValue = null;
        } else {
            dialog.startDateView.setEnabled(true);
            dialog.startTimeView.setEnabled(true);
            SimpleDateFormat format = DateUtils.getDateFormatWithZone("yyyy-MM-dd", "GMT+8");
            String value = format.format(new Date());
            value += " 00:00:00";
            dialog.startValue = value;

            // If the end is unbounded, the start is the only editable side, so it is selected and
            // the date picker is loaded. Otherwise the start fields are only shown as enabled.
            if (dialog.endUnboundedCheckBox.isChecked()) {
                boolean bEnabled = true;
                boolean bSelected = true;
                dialog.highlightDateView(dialog.startDateView, bEnabled,bSelected);
                dialog.highlightTimeView(dialog.startTimeView, bEnabled,false);

                dialog.activeSide = 0;
                dialog.showDatePicker(dialog.startValue);
            } else{
                dialog.highlightDateView(dialog.startDateView, true,false);
                dialog.highlightTimeView(dialog.startTimeView, true,false);
            }

        }

        dialog.setDateValue(dialog.startDateView, dialog.startValue);
        // The true flag picks the 00:00:00 default for a start value that has no time part.
        dialog.setTimeValue(dialog.startTimeView, dialog.startValue,true);
        dialog.setUnboundedTextColor(dialog.startUnboundedText, isChecked);
    }
}
