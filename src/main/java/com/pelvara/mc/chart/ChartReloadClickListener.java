package com.pelvara.mc.chart;

import android.view.View;

/**
 * Click listener for the info icon of non-table charts: opens the chart description.
 */
class ChartReloadClickListener implements View.OnClickListener {

    final ChartFragment fragment;

    ChartReloadClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openChartDescription();
    }
}
