/*
 * Scatter chart fragment whose two series hold the x and the y values. Series names get an x-axis
 * or y-axis suffix. The content state gives each axis its own number formatter and percent flag.
 * The empty state clears the data and redraws, and the selected index is highlighted in data set
 * 0.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.model.ChartFormatter;
import com.pelvara.mc.model.ScatterChartModel;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mcchart.charts.ScatterChart;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.XLabels;
import com.pelvara.mcchart.utils.YLabels;
import com.pelvara.me.R;

import java.util.ArrayList;

public class ScatterChartFragment extends ChartFragment {

    private ScatterChart chart;

    @Override
    protected void setupChartView() {
        super.setupChartView();
        chart = (ScatterChart) rootView.findViewById(R.id.chart);
        chart.setOnChartValueSelectedListener(this);
        chart.setOnDoubleTapListener(this);
    }

    @Override
    protected String getSeriesName(int seriesIndex, int legendIndex) {
        String seriesName = super.getSeriesName(seriesIndex, legendIndex);
        // Series 0 is labelled as the x axis and every other index as the y axis, so a name like
        // Sales becomes Sales followed by the localized x-axis name in parentheses.
        if (seriesIndex == 0) {
            seriesName = seriesName + "(" + context.getString(R.string.chart_axis_x) + ")";
        } else {
            seriesName = seriesName + "(" + context.getString(R.string.chart_axis_y) + ")";
        }
        return seriesName;
    }

    @Override
    protected void showEmptyState() {
        chart.setData(null);
        chart.invalidate();
    }

    @Override
    protected void showChartContent() {
        chart.setData(chartModel.getChartData());
        chart.setWarnSwitch(chartModel.getWarnSwitch());
        XLabels xLabels = chart.getXLabels();
        xLabels.setCenterXLabelText(true);
        xLabels.setSpaceBetweenLabels(2);
        if (chartModel.isCategoryValueTypeOfDateOrSubDateType()) {
            xLabels.setAvoidFirstLastClipping(true);
            xLabels.setCenterXLabelText(false);
            xLabels.setHideMiddleLabels(true);
        }

        // x y轴数值数值格式
        ArrayList<ChartFormatter> axisFormatterArray = chartModel.getSeriesFormatterArray();

        // The formatter list must hold at least two entries: index 0 formats the scatter x values,
        // which are drawn through a YLabels object, and index 1 formats the y labels.
        YLabels xWeekdaysYLabels = chart.getScatterXLabels();
        ChartFormatter xFormatter = axisFormatterArray.get(0);
        // A default formatter leaves that axis's label formatting as it is; the same rule applies
        // to the y axis below.
        if (!xFormatter.isDefaultChartFormatter()) {
            xWeekdaysYLabels.setYLabelFormatter(xFormatter.isPercentFormatter(),
                    LanguageUtils.isChinaLocale(),
                    xFormatter.getDecimalDigits(),
                    xFormatter.isMillesimal(),
                    xFormatter.getFormatterUnit());
        }

        YLabels yLabels = chart.getYLabels();
        ChartFormatter yFormatter = axisFormatterArray.get(1);
        if (!yFormatter.isDefaultChartFormatter()) {
            yLabels.setYLabelFormatter(yFormatter.isPercentFormatter(),
                    LanguageUtils.isChinaLocale(),
                    yFormatter.getDecimalDigits(),
                    yFormatter.isMillesimal(),
                    yFormatter.getFormatterUnit());
        }

        // x y轴数值是否显示百分比
        ScatterChartModel chartModel = (ScatterChartModel) this.chartModel;
        // The local cast shadows the field so the separate x and y percent checks of the scatter
        // model can be called.
        chart.enableXLabelShowPercentValue(chartModel.checkToUsePercentX());
        chart.enableYLabelShowPercentValue(chartModel.checkToUsePercentY());

        // 框选逻辑
        chart.highlightTouch(new Highlight(selectedXIndex, 0));
    }

}
