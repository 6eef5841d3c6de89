/*
 * Click listener bound to one index position that asks the table chart fragment to drill down at
 * that position.
 */
package com.pelvara.mc.chart;

import android.view.View;

class IndexClickListener implements View.OnClickListener {

    final TableChartFragment chart;
    final int position;

    IndexClickListener(TableChartFragment chart, int position) {
        this.chart = chart;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        chart.drillDown(position);
    }
}
