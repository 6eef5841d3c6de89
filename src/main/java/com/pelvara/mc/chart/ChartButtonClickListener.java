/*
 * Click listener that hides the table chart's tip view whenever the bound button is tapped.
 */
package com.pelvara.mc.chart;

import android.view.View;

class ChartButtonClickListener implements View.OnClickListener {

    final TableChartFragment chart;

    ChartButtonClickListener(TableChartFragment chart) {
        this.chart = chart;
    }

    @Override
    public void onClick(View v) {
        chart.tipViewManager.hide();
    }
}
