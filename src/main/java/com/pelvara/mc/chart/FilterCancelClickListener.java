/*
 * Sets the activity result code to 101 and finishes, so the launching activity receives that code.
 */
package com.pelvara.mc.chart;

import android.view.View;

class FilterCancelClickListener implements View.OnClickListener {
    private final ChartFilterActivity activity;

    FilterCancelClickListener(ChartFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(101);
        activity.finish();
    }
}
