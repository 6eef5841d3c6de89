/*
 * Pie chart fragment. The empty state clears the chart's data and redraws. The content state loads
 * the model's data, animates both axes for 1000 ms, rotates the pie to the selected index and
 * highlights that slice in data set 0.
 */
package com.pelvara.mc.chart;

import com.pelvara.mcchart.charts.PieChart;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.me.R;

public class PieChartFragment extends ChartFragment {

    private PieChart chart;

    @Override
    protected void setupChartView() {
        super.setupChartView();
        chart = (PieChart) rootView.findViewById(R.id.chart);
        chart.setOnChartValueSelectedListener(this);
        chart.setOnDoubleTapListener(this);
    }

    @Override
    protected void showEmptyState() {
        chart.setData(null);
        chart.invalidate();
    }

    @Override
    protected void showChartContent() {
        chart.setData(chartModel.getChartData());
        chart.animateXY(1000, 1000);

        chart.rotateToIndex(selectedXIndex);

        // 框选
        chart.highlightTouch(new Highlight(selectedXIndex, 0));
    }

}
