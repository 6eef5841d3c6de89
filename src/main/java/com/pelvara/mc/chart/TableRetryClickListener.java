package com.pelvara.mc.chart;

import android.view.View;

class TableRetryClickListener implements View.OnClickListener {

    final TableChartFragment2 chartFragment;

    TableRetryClickListener(TableChartFragment2 chartFragment) {
        this.chartFragment = chartFragment;
    }

    @Override
    public void onClick(View v) {
        // A click only dismisses the tip.
        chartFragment.tipHelper.dismiss();
    }
}
