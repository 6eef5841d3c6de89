package com.pelvara.mc.chart;

import android.view.View;

class TableFreezeOrRetryClickListener implements View.OnClickListener {

    final TableChartFragment2 chartFragment;
    final int mode;

    TableFreezeOrRetryClickListener(TableChartFragment2 chartFragment, int mode) {
        this.chartFragment = chartFragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Split mode moves the tip to TIP_ORDER and opens advanced sort; every other mode just
        // dismisses the tip.
        if (mode == TableChartFragment2.TIP_FREEZE_SPLIT) {
            chartFragment.bindTipView(TableChartFragment2.TIP_ORDER);
            chartFragment.openAdvancedSort();
        } else {
            chartFragment.tipHelper.dismiss();
        }
    }
}
