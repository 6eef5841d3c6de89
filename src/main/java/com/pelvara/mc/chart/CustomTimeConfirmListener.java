/*
 * Checks and applies the start and end strings from a custom time dialog. The dialog stays open if
 * both strings are null or the end comes before the start, and a toast explains why. When both
 * ends are given, they are parsed in GMT+8 and compared. A single end is applied without any
 * check. Every successful path passes the strings and the outer listener's model to
 * applyCustomDate and then closes the dialog.
 */
package com.pelvara.mc.chart;

import android.view.View;

import com.pelvara.mc.color.DateUtils;
import com.pelvara.mc.widgets.datetimefilter.TimeFilterDialog;
import com.pelvara.me.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class CustomTimeConfirmListener implements View.OnClickListener {
    private final NormalDateItemClickListener outer;
    private final TimeFilterDialog dialog;

    CustomTimeConfirmListener(NormalDateItemClickListener listener, TimeFilterDialog timeFilterDialog) {
        this.outer = listener;
        this.dialog = timeFilterDialog;
    }

    @Override
    public void onClick(View v) {
        // time[0] holds the start and time[1] the end, and either one may be null.
        String[] time = dialog.getDialogHeight();
        // 若两个时间都为空，则不应用
        if (time[0] == null && time[1] == null) {
            outer.activity.showToast(outer.activity.getResources().getString(R.string.err_filter_invalid_custom_time));
        } else {
            // 若起始时间和结束时间都给出，要判断是否前后关系成立
            if (time[0] != null && time[1] != null) {
                SimpleDateFormat fmt = DateUtils.getDateFormatWithZone("yyyy-MM-dd HH:mm:ss", "GMT+8");
                // If parsing throws, these sentinels stay in place, so the comparison below is
                // still true and the strings are applied as given.
                long startTime = Long.MIN_VALUE;
                long endTime = Long.MAX_VALUE;
                try {
                    startTime = fmt.parse(time[0]).getTime();
                    endTime = fmt.parse(time[1]).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // 结束时间小于起始时间，不应用
                if (endTime >= startTime) {
                    outer.activity.applyCustomDate(time, outer.model);
                    dialog.dismiss();
                } else {
                    outer.activity.showToast(outer.activity.getResources().getString(R.string.err_filter_bad_range_custom_time));
                }
            } else {
                outer.activity.applyCustomDate(time, outer.model);
                dialog.dismiss();
            }
        }
    }
}
