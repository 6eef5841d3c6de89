/*
 * Click handler on the tree map detail block that drills into the selected entry, doing nothing
 * while none is selected.
 */
package com.pelvara.mc.chart;

import android.view.View;

class TreeMapDrillClickListener implements View.OnClickListener {

    final TreeMapChartFragment chartFragment;

    TreeMapDrillClickListener(TreeMapChartFragment chartFragment) {
        this.chartFragment = chartFragment;
    }

    @Override
    public void onClick(View v) {
        if (chartFragment.selectedEntry != null) {
            chartFragment.drillDown(chartFragment.selectedEntry);
        }
    }
}
