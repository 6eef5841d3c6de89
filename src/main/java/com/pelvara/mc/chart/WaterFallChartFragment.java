/*
 * Shows a waterfall chart in the shared chart fragment flow: it binds the chart and its callbacks,
 * colors each bar by the sign of its value, and on content sets sum display, the warn switch, the
 * axis start, label spacing and Y label formatting before highlighting the selected x index.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.model.ChartFormatter;
import com.pelvara.mc.model.WaterFallChartModel;
import com.pelvara.mcchart.charts.WaterFallChart;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.XLabels;
import com.pelvara.mcchart.utils.YLabels;
import com.pelvara.me.R;

public class WaterFallChartFragment extends ChartFragment {

    private WaterFallChart chart;

    @Override
    protected void setupChartView() {
        super.setupChartView();
        chart = (WaterFallChart) rootView.findViewById(R.id.chart);
        chart.setOnChartValueSelectedListener(this);
        chart.setOnDoubleTapListener(this);
    }

    /**
     * Positive values take the first color of the first series palette; zero and negative values
     * take the second, so that palette needs at least two colors.
     */
    @Override
    protected int getSeriesColor(int seriesIndex, int xDataIndex) {
        final float value = chartModel.getSeriesValueByXData(seriesIndex, xDataIndex).floatValue();
        if (value > 0) {
            return chartColorArrays.get(0).get(0);
        } else {
            // 瀑布流图只有一条线,只有2种颜色。
            return chartColorArrays.get(0).get(1);
        }
    }

    @Override
    protected void showEmptyState() {
        chart.setData(null);
        chart.invalidate();
    }

    @Override
    protected void showChartContent() {
        chart.setData(chartModel.getChartData());
        chart.setShowSum(((WaterFallChartModel) chartModel).showSum());
        chart.setWarnSwitch(chartModel.getWarnSwitch());
        // The Y axis starts at zero only when the chart's minimum Y is exactly zero; any other
        // minimum, negative or positive, turns start-at-zero off.
        if (chart.getYMin() != 0) {
            chart.setStartAtZero(false);
        } else {
            chart.setStartAtZero(true);
        }
        XLabels xLabels = chart.getXLabels();
        xLabels.setCenterXLabelText(true);

        // 横坐标文本间隔
        xLabels.setSpaceBetweenLabels(2);

        YLabels yLabels = chart.getYLabels();
        ChartFormatter formatter = chartModel.getYAxisFormatter();
        // Y labels use the model's formatter when there is one, with the locale check passed
        // along; with no formatter the label format is left as it was.
        if (formatter != null) {
            yLabels.setYLabelFormatter(formatter.isPercentFormatter(),
                    LanguageUtils.isChinaLocale(), formatter.getDecimalDigits(),
                    formatter.isMillesimal(), formatter.getFormatterUnit());
        }
        chart.enableYLabelShowPercentValue(chartModel.checkToUsePercent());

        chart.highlightTouch(new Highlight(selectedXIndex, 0));
    }

    /**
     * Left empty, so no extra step runs once this chart is ready.
     */
    @Override
    protected void onChartReady() { }
}
