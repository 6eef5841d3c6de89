/*
 * Tab click listener for one position. Tapping the split tab shows the order tip and opens the
 * description; other positions do nothing, not even hide the tip.
 */
package com.pelvara.mc.chart;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final TableChartFragment chart;
    final int position;

    TabClickListener(TableChartFragment chart, int position) {
        this.chart = chart;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position == TableChartFragment.TIP_SPLIT) {
            chart.showTip(TableChartFragment.TIP_ORDER);
            chart.openDescription();
        }
    }
}
