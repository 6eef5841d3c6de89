/*
 * Tab click listener bound to one tab position: the split tab shows the order tip and opens the
 * description, while any other tab only hides the tip.
 */
package com.pelvara.mc.chart;

import android.view.View;

class ChartTabClickListener implements View.OnClickListener {

    final TableChartFragment chart;
    final int position;

    ChartTabClickListener(TableChartFragment chart, int position) {
        this.chart = chart;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position == TableChartFragment.TIP_SPLIT) {
            chart.showTip(TableChartFragment.TIP_ORDER);
            chart.openDescription();
        } else {
            chart.tipViewManager.hide();
        }
    }
}
