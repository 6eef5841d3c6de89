/*
 * Sets the activity result code to 102 and finishes, so the launching activity receives that code.
 */
package com.pelvara.mc.chart;

import android.view.View;

class FilterConfirmCancelClickListener implements View.OnClickListener {
    private final ChartFilterActivity activity;

    FilterConfirmCancelClickListener(ChartFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(102);
        activity.finish();
    }
}
