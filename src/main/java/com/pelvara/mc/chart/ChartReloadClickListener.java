package com.pelvara.mc.chart;

import android.view.View;

/**
 * Click listener for reload/retry button
 */
class ChartReloadClickListener implements View.OnClickListener {

    final ChartFragment fragment;

    ChartReloadClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Reload and retry both take this path; the clicked view is not inspected.
        fragment.refreshChartView();
    }
}
