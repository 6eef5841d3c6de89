/*
 * Back button handler for ChartFragmentActivity: it sets result code 1001 when warningChanged is
 * true, and then closes the activity.
 */
package com.pelvara.mc.chart;

import android.view.View;

/**
 * Back button click listener
 */
class ChartBackClickListener implements View.OnClickListener {

    final ChartFragmentActivity activity;

    ChartBackClickListener(ChartFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.warningChanged) {
            activity.setResult(1001);
        }
        activity.closeActivity();
    }
}
