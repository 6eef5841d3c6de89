/*
 * Bar chart screen built on ChartFragment. setupChartView binds the BarChart view and routes its
 * value-selection and double-tap events back to this fragment. showChartContent pushes the model's
 * data, warning switch, comments and axis formatting into the chart, and showEmptyState clears it.
 * addSeriesViews fills the series legend for one point from the shared chartModel: normal columns
 * list series in model order, and other column types list them in reverse.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.model.ChartFormatter;
import com.pelvara.mc.model.ColumnChartModel;
import com.pelvara.mc.type.ColumnType;
import com.pelvara.mcchart.charts.BarChart;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.XLabels;
import com.pelvara.mcchart.utils.YLabels;
import com.pelvara.me.R;

/**
 * Bar chart fragment
 */
public class BarChartFragment extends ChartFragment {

    private BarChart chart;

    @Override
    protected void setupChartView() {
        super.setupChartView();

        this.chart = (BarChart) rootView.findViewById(R.id.chart);
        chart.setOnChartValueSelectedListener(this);
        chart.setOnDoubleTapListener(this);
    }

    @Override
    protected void addSeriesViews(int amount) {
        // When the model asks to merge empty x data, only one legend row is built; otherwise there
        // is one row per series.
        int seriesCount = chartModel.needToMergeWhenXDataEmpty() ? 1 : chartModel.getSeriesValueArray().size();

        ColumnType columnType = ((ColumnChartModel) chartModel).getColumnType();
        if (columnType == ColumnType.COLUMN_TYPE_NORMAL) {
            for (int i = 0; i < seriesCount; i++) {
                String seriesName = getSeriesName(i, amount);
                String seriesValue = getSeriesValue(i, amount);
                int seriesColor = getSeriesColor(i, amount);
                addSeriesItem(seriesName, seriesValue, seriesColor);
            }
        } else {
            double totalValue = 0;
            boolean isDataEmpty = true;

            // Non-normal column types walk the series from last to first, so series 0, 1, 2 appear
            // in the legend as 2, 1, 0.
            for (int i = seriesCount - 1; i >= 0; i--) {
                String seriesName = getSeriesName(i, amount);
                String seriesValue = getSeriesValue(i, amount);
                int seriesColor = getSeriesColor(i, amount);
                addSeriesItem(seriesName, seriesValue, seriesColor);

                double value = getSeriesRawValue(i, amount);
                // A NaN value is left out of the sum and does not clear isDataEmpty. If every
                // series is NaN, the total row shows "--" instead of a formatted 0.
                if (!Double.isNaN(value)) {
                    totalValue += value;
                    isDataEmpty = false;
                }
            }

            // Only the stacked type gets a total row, formatted by the first series formatter. For
            // example, values 3, NaN and 5 give a total of 8.
            if (columnType == ColumnType.COLUMN_TYPE_STACK) {
                ChartFormatter formatter = getFirstFormatter();
                String formattedValue = formatter.getFormattedValue(totalValue, "");
                addSeriesItem(getString(R.string.chart_table_total),
                        isDataEmpty ? "--" : formattedValue,
                        getResources().getColor(R.color.chart_detail_value_name_text_color));
            }
        }
    }

    @Override
    protected void showEmptyState() {
        this.chart.setData(null);
        this.chart.invalidate();
    }

    @Override
    protected void showChartContent() {
        this.chart.setData(chartModel.getChartData());
        this.chart.setWarnSwitch(chartModel.getWarnSwitch());
        this.chart.setCommentModel(chartModel.getCommentModel());

        XLabels xLabels = chart.getXLabels();
        xLabels.setCenterXLabelText(true);
        xLabels.setSpaceBetweenLabels(2);

        YLabels yLabels = chart.getYLabels();
        ChartFormatter yFormatter = chartModel.getYAxisFormatter();
        // Without a y-axis formatter the labels keep the chart's default formatting.
        if (yFormatter != null) {
            yLabels.setYLabelFormatter(yFormatter.isPercentFormatter(),
                    LanguageUtils.isChinaLocale(),
                    yFormatter.getDecimalDigits(),
                    yFormatter.isMillesimal(),
                    yFormatter.getFormatterUnit());
        }

        this.chart.animateY(1000);
        this.chart.enableYLabelShowPercentValue(chartModel.checkToUsePercent());
        // Highlights the current selectedXIndex on dataset 0 again, so the selection carries over
        // a data rebind.
        this.chart.highlightTouch(new Highlight(selectedXIndex, 0));
    }
}
