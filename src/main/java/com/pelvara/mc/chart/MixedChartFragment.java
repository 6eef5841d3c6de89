/*
 * Chart fragment for a two-part mixed chart. The model supplies each part's chart type and data,
 * and each part gets its own x and y label setup, percent mode and comment model. Empty and
 * non-empty states share one rendering path. Series colors come from two cached color tables,
 * chosen by the model's split index, and refreshChartState must fill those tables before
 * getSeriesColor is called.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.model.ChartFormatter;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.MixedChartModel;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mcchart.charts.GridBasedChart;
import com.pelvara.mcchart.charts.MixedChart;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.XLabels;
import com.pelvara.mcchart.utils.YLabels;
import com.pelvara.me.R;

import java.util.ArrayList;

public class MixedChartFragment extends ChartFragment {

    private MixedChart chart;

    /**
     * Color tables indexed [series][legend] for part 0 and part 1, filled in refreshChartState.
     */
    private ArrayList<ArrayList<Integer>> firstChartColors;
    private ArrayList<ArrayList<Integer>> secondChartColors;

    /**
     * Flips on each double-tap callback and starts false, so the first callback is swallowed and
     * the second one reaches the base handler.
     */
    private boolean doubleTapHandled;

    @Override
    protected void setupChartView() {
        super.setupChartView();
        chart = (MixedChart) rootView.findViewById(R.id.chart);
        chart.setOnChartValueSelectedListener(this);
        chart.setOnDoubleTapListener(this);
    }

    @Override
    protected void showEmptyState() {
        // There is no separate empty view: the full content path runs even when the model is
        // empty.
        showChartContent();
    }

    @Override
    protected void showChartContent() {
        ((MixedChartModel) chartModel).updateChildModel();

        int[] mixedChartType = ((MixedChartModel) chartModel).getMixedChartType();
        ChartData[] mixedChartData = ((MixedChartModel) chartModel).getMixedChartData();
        chart.setWarnSwitch(chartModel.getWarnSwitch());
        chart.setData(mixedChartData, mixedChartType);

        // Exactly two parts are configured, and index i selects the matching child model and
        // sub-chart. The loop's local chartModel shadows the field, which is why the cast reads
        // this.chartModel.
        for (int i = 0; i < 2; i++) {
            ChartModel chartModel = ((MixedChartModel) this.chartModel).getChartModelByIndex(i);
            chart.enableShowPercentValue(i, chartModel.checkToUsePercent());

            // x轴，左侧y轴文字编辑
            setupXLabels(chart.getChartByIndex(i), chartModel);
            setupYLabels(chart.getChartByIndex(i), chartModel);
        }

        chart.fixLineChartZero();
        chart.setDataSetCursor(0);
        chart.animate(1000);

        // 框选逻辑
        chart.highlightTouch(new Highlight(selectedXIndex, 0));

        // 名称注释
        ChartModel chartModel0 = ((MixedChartModel) this.chartModel).getChartModelByIndex(0);
        // Each part takes the comment model of its own child model.
        chart.getChartByIndex(0).setCommentModel(chartModel0.getCommentModel());

        ChartModel chartModel1 = ((MixedChartModel) this.chartModel).getChartModelByIndex(1);
        chart.getChartByIndex(1).setCommentModel(chartModel1.getCommentModel());
    }

    @Override
    public void onValueDoubleTapped(Entry e, int dataSetIndex) {
        // Forwards only when the flag is already true, which is on the 2nd, 4th and later
        // callbacks; the flag flips every time either way.
        if (doubleTapHandled) {
            super.onValueDoubleTapped(e, dataSetIndex);
        }
        doubleTapHandled = !doubleTapHandled;
    }

    @Override
    protected void refreshChartView() {
        // Both branches reach showChartContent, because showEmptyState delegates to it;
        // bindChartResource runs afterwards in either case.
        if (chartModel.isEmpty()) {
            showEmptyState();
        } else {
            showChartContent();
        }
        bindChartResource();
    }

    @Override
    protected void refreshChartState() {
        // Rebuilds the selection index and both color caches from the current model before any
        // colors are looked up.
        selectedXIndex = chartModel.findValidXIndex();
        firstChartColors = ((MixedChartModel) chartModel).getChartModelByIndex(0).getChartColorArrays();
        secondChartColors = ((MixedChartModel) chartModel).getChartModelByIndex(1).getChartColorArrays();
    }

    @Override
    protected int getSeriesColor(int seriesIndex, int legendIndex) {
        // Series below the split index belong to part 0, and later ones are rebased into part 1:
        // with split index 3, series 4 reads part 1, series 1.
        int splitIndex = ((MixedChartModel) chartModel).getSplitIndex();
        if (seriesIndex < splitIndex) {
            return colorAt(seriesIndex, legendIndex, 0);
        } else {
            return colorAt(seriesIndex - splitIndex, legendIndex, 1);
        }
    }

    /**
     * Any chartIndex other than 0 reads the second table.
     */
    private int colorAt(int seriesIndex, int legendIndex, int chartIndex) {
        if (chartIndex == 0) {
            return firstChartColors.get(seriesIndex).get(legendIndex);
        } else {
            return secondChartColors.get(seriesIndex).get(legendIndex);
        }
    }

    /**
     * The default is centered labels with spacing 2 and edge clipping avoided. Date-like
     * categories instead turn off centering and hide the middle labels.
     */
    private void setupXLabels(GridBasedChart chart, ChartModel chartModel) {
        XLabels xLabels = chart.getXLabels();
        xLabels.setCenterXLabelText(true);
        xLabels.setSpaceBetweenLabels(2);
        xLabels.setAvoidFirstLastClipping(true);
        if (chartModel.isCategoryValueTypeOfDateOrSubDateType()) {
            xLabels.setCenterXLabelText(false);
            xLabels.setHideMiddleLabels(true);
        }

        // y轴数值是否显示百分比
        chart.enableYLabelShowPercentValue(chartModel.checkToUsePercent());
    }

    /**
     * Leaves the y labels unchanged when the model has no y-axis formatter. Otherwise it passes
     * the formatter's percent, decimal-digit, millesimal and unit settings, plus whether the
     * locale is Chinese.
     */
    private void setupYLabels(GridBasedChart chart, ChartModel chartModel) {
        YLabels yLabels = chart.getYLabels();
        ChartFormatter chartFormatter = chartModel.getYAxisFormatter();
        if (chartFormatter != null) {
            yLabels.setYLabelFormatter(chartFormatter.isPercentFormatter(),
                    LanguageUtils.isChinaLocale(),
                    chartFormatter.getDecimalDigits(),
                    chartFormatter.isMillesimal(),
                    chartFormatter.getFormatterUnit());
        }
    }
}
