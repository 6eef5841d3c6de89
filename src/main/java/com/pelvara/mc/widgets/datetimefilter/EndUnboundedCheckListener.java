/*
 * Keeps the end bound in step with its unbounded checkbox. Checking it disables and greys the end
 * fields and clears endValue to null; if the end side had focus and the start is bounded, focus
 * moves to the start date. Unchecking it re-enables the fields, sets endValue to today in GMT+8 at
 * 23:59:59, and gives the end date focus only when the start is unbounded. Both paths end by
 * refreshing the end labels and the checkbox text colour.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.widget.CompoundButton;

import com.pelvara.mc.color.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class EndUnboundedCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TimeFilterDialog dialog;

    EndUnboundedCheckListener(TimeFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            dialog.endDateView.setEnabled(false);
            dialog.endTimeView.setEnabled(false);

            dialog.highlightDateView(dialog.endDateView, false,false);
            dialog.highlightTimeView(dialog.endTimeView, false,false);

            // Focus moves only when the start side can take it. With both bounds unbounded,
            // activeSide stays 1 and the pickers keep their last state.
            if (dialog.activeSide == 1) {
                if (!dialog.startUnboundedCheckBox.isChecked()) {
                    boolean bEnabled = true;
                    boolean bSelected = true;
                    dialog.highlightDateView(dialog.startDateView, bEnabled,bSelected);
                    dialog.highlightTimeView(dialog.startTimeView, bEnabled,false);

                    dialog.activeSide = 0;
                    dialog.showDatePicker(dialog.startValue);
                }
            }
            // A null endValue is what setDateValue and setTimeValue show as the not-limit text,
            // and what setUnboundedChecked treats as checked.
            dialog.endValue = null;
        } else {
            dialog.endDateView.setEnabled(true);
            dialog.endTimeView.setEnabled(true);
            SimpleDateFormat format = DateUtils.getDateFormatWithZone("yyyy-MM-dd", "GMT+8");
            String value = format.format(new Date());
            value += " 23:59:59";
            dialog.endValue = value;

            // If the start is unbounded, the end is the only editable side, so it is selected and
            // the date picker is loaded. Otherwise the end fields are only shown as enabled and do
            // not take focus.
            if (dialog.startUnboundedCheckBox.isChecked()) {
                boolean bEnabled = true;
                boolean bSelected = true;
                dialog.highlightDateView(dialog.endDateView, bEnabled,bSelected);
                dialog.highlightTimeView(dialog.endTimeView, bEnabled,false);

                dialog.activeSide = 1;
                dialog.showDatePicker(dialog.endValue);
            } else{
                dialog.highlightDateView(dialog.endDateView, true,false);
                dialog.highlightTimeView(dialog.endTimeView, true,false);
            }
        }

        // Runs after both branches so the labels show either the not-limit text or the newly built
        // value.
        dialog.setDateValue(dialog.endDateView, dialog.endValue);
        dialog.setTimeValue(dialog.endTimeView, dialog.endValue,false);
        dialog.setUnboundedTextColor(dialog.endUnboundedText, isChecked);
    }
}
