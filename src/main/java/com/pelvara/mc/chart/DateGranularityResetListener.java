/*
 * Reset button handler: restores the chart model's category date granularity, returns result code
 * 111 to the caller and closes the selector screen.
 */
package com.pelvara.mc.chart;

import android.view.View;

class DateGranularityResetListener implements View.OnClickListener {

    final ChartDateGranularitySelectorActivity activity;

    DateGranularityResetListener(ChartDateGranularitySelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.chartModel.recoveryCategoryDateGranularity();
        activity.setResult(111);
        activity.finish();
    }
}
