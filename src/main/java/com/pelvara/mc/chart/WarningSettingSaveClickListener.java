/*
 * Save button listener that calls the activity's saveWarnings on every click and ignores the
 * clicked view.
 */
package com.pelvara.mc.chart;

import android.view.View;

/**
 * Save button click listener
 */
class WarningSettingSaveClickListener implements View.OnClickListener {

    final ChartWarningSettingActivity activity;

    WarningSettingSaveClickListener(ChartWarningSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveWarnings();
    }
}
