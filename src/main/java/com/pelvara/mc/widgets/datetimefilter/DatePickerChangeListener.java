/*
 * Reacts to a day picked in the shared date picker by formatting it as a GMT+8 yyyy-MM-dd string
 * and splicing it into whichever bound activeSide selects. The bound keeps its existing time of
 * day. The merged value is written back into the dialog's startValue or endValue field, and the
 * matching date label is refreshed.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.widget.DatePicker;

import com.pelvara.mc.color.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DatePickerChangeListener implements DatePicker.OnDateChangedListener {
    final TimeFilterDialog dialog;

    DatePickerChangeListener(TimeFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        //用户传回的时间
        Calendar calendar = DateUtils.getGmt8Calendar();
        // Only year, month and day are set, and the date-only format below drops the time fields.
        // monthOfYear is zero-based, so 2 comes out as month 03.
        calendar.set(year, monthOfYear, dayOfMonth);
        SimpleDateFormat format = DateUtils.getDateFormatWithZone("yyyy-MM-dd", "GMT+8");
        String value = format.format(new Date(calendar.getTimeInMillis()));

        //直接替换原有的时间的日期，时分秒不动
        if (dialog.activeSide == 0) {
            // The 00:00:00 fallback is used only when the stored start value has no time part. A
            // null start stays null, because mergeDateWithTime returns null for it.
            dialog.startValue = dialog.mergeDateWithTime(dialog.startValue, value, "00:00:00");

            dialog.setDateValue(dialog.startDateView, dialog.startValue);
        } else {
            // The end side falls back to 23:59:59, the last second of the picked day.
            dialog.endValue = dialog.mergeDateWithTime(dialog.endValue, value, "23:59:59");

            dialog.setDateValue(dialog.endDateView, dialog.endValue);
        }
    }
}
