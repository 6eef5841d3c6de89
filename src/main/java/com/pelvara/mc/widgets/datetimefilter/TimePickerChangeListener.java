/*
 * Reacts to the shared time picker by formatting the picked hour, minute and second as a GMT+8
 * HH:mm:ss string. That string replaces the time part of whichever bound activeSide selects, and
 * the bound's date is left as it was. The result is written back to startValue or endValue and
 * shown in the matching time label.
 */
package com.pelvara.mc.widgets.datetimefilter;

import com.pelvara.mc.color.DateUtils;
import com.pelvara.mc.widgets.BDPTimePicker;
import com.pelvara.mc.widgets.TimeChangeListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class TimePickerChangeListener implements TimeChangeListener {
    final TimeFilterDialog dialog;

    TimePickerChangeListener(TimeFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTimeChanged(BDPTimePicker view, int hourOfDay, int minute, int second) {
        Calendar calendar = DateUtils.getGmt8Calendar();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        SimpleDateFormat format = DateUtils.getDateFormatWithZone("HH:mm:ss", "GMT+8");
        // Whatever date the calendar holds is dropped by the time-only format, so a pick of 9, 5,
        // 7 becomes 09:05:07.
        String timeStr = format.format(new Date(calendar.getTimeInMillis()));
        if (dialog.activeSide == 0) {
            // replaceTimePart returns null for a null startValue, so an unbounded start stays
            // unbounded even if the picker moves.
            dialog.startValue = dialog.replaceTimePart(dialog.startValue, timeStr);
            dialog.setTimeValue(dialog.startTimeView, dialog.startValue,true);
        } else {
            dialog.endValue = dialog.replaceTimePart(dialog.endValue, timeStr);
            dialog.setTimeValue(dialog.endTimeView, dialog.endValue,false);
        }
    }
}
