/*
 * Radar chart fragment. The empty state clears the data and redraws. The content state loads the
 * model's data, sets up the x labels, turns on percent y labels when the model asks for them, and
 * highlights the selected index in data set 0.
 */
package com.pelvara.mc.chart;

import com.pelvara.mcchart.charts.RadarChart;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.XLabels;
import com.pelvara.me.R;

public class RadarChartFragment extends ChartFragment {

    private RadarChart chart;

    @Override
    protected void setupChartView() {
        super.setupChartView();
        chart = (RadarChart) rootView.findViewById(R.id.chart);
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
        XLabels xLabels = chart.getXLabels();
        xLabels.setCenterXLabelText(true);
        xLabels.setSpaceBetweenLabels(2);
        // Only date-like categories avoid first and last label clipping; they also turn off
        // centering and hide the middle labels, while other categories keep centered labels with
        // spacing 2.
        if (chartModel.isCategoryValueTypeOfDateOrSubDateType()) {
            xLabels.setAvoidFirstLastClipping(true);
            xLabels.setCenterXLabelText(false);
            xLabels.setHideMiddleLabels(true);
        }

        // y轴数值是否显示百分比
        chart.enableYLabelShowPercentValue(chartModel.checkToUsePercent());

        // 框选逻辑
        chart.highlightTouch(new Highlight(selectedXIndex, 0));
    }
}
