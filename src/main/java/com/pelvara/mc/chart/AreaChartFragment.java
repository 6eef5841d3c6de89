/*
 * Shows an area chart and the per-series detail rows for the selected x position. ChartFragment
 * drives it: setupChartView finds the chart view and hooks the selection and double-tap callbacks,
 * then showChartContent or showEmptyState fills or clears it, and addSeriesViews builds the detail
 * rows for one x index.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.model.AreaChartModel;
import com.pelvara.mc.model.ChartFormatter;
import com.pelvara.mc.type.ColumnType;
import com.pelvara.mcchart.charts.AreaChart;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.XLabels;
import com.pelvara.mcchart.utils.YLabels;
import com.pelvara.me.R;

public class AreaChartFragment extends ChartFragment {
    private AreaChart chart;

    @Override
    protected void setupChartView() {
        super.setupChartView();
        chart = (AreaChart) rootView.findViewById(R.id.chart);
        chart.setOnChartValueSelectedListener(this);
        chart.setOnDoubleTapListener(this);
    }

    @Override
    protected void addSeriesViews(int i) {
        int seriesCount;
        // When the model merges series because x data is empty, only the first series gets a row.
        if (chartModel.needToMergeWhenXDataEmpty()) {
            seriesCount = 1;
        } else {
            seriesCount = chartModel.getSeriesValueArray().size();
        }
        ColumnType columnType = ((AreaChartModel) chartModel).getColumnType();
        // Normal columns list the series in their own order; every other column type lists them
        // last-to-first.
        if (columnType == ColumnType.COLUMN_TYPE_NORMAL) {
            for (int j = 0; j < seriesCount; j ++) {
                String seriesName = getSeriesName(j, i);
                String seriesValue = getSeriesValue(j, i);
                int seriesColor = getSeriesColor(j, i);
                addSeriesItem(seriesName, seriesValue, seriesColor);
            }

        } else {

            double total = 0;
            boolean isNan = true;
            // Raw values that are NaN are skipped, so series values 3, NaN, 5 give a total of 8.
            for (int j = seriesCount - 1; j >= 0; j --) {
                String seriesName = getSeriesName(j, i);
                String seriesValue = getSeriesValue(j, i);
                int seriesColor = getSeriesColor(j, i);
                addSeriesItem(seriesName, seriesValue, seriesColor);
                double rawValue = getSeriesRawValue(j, i);
                if (!Double.isNaN(rawValue)) {
                    total += rawValue;
                    isNan = false;
                }
            }
            // Only stacked columns get a total row; other non-normal types stop after the reversed
            // rows.
            if (columnType == ColumnType.COLUMN_TYPE_STACK){
                String totalName = getString(R.string.chart_table_total);
                int valueTextColor = getResources().getColor(R.color.chart_detail_value_name_text_color);
                String totalValue = getFirstFormatter().getFormattedValue(total, "");
                // If every raw value was NaN, the total row shows an empty value instead of a
                // formatted 0.
                if (isNan) {
                    totalValue = "";
                }
                addSeriesItem(totalName, totalValue, valueTextColor);
            }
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
        chart.setWarnSwitch(chartModel.getWarnSwitch());
        chart.setCommentModel(chartModel.getCommentModel());
        XLabels xLabels = chart.getXLabels();
        xLabels.setCenterXLabelText(true);
        xLabels.setSpaceBetweenLabels(2);

        YLabels yLabels = chart.getYLabels();
        ChartFormatter formatter = chartModel.getYAxisFormatter();
        // Without a y-axis formatter the labels keep the chart's own default format.
        if (formatter != null) {
            boolean percent = formatter.isPercentFormatter();
            yLabels.setYLabelFormatter(percent, LanguageUtils.isChinaLocale(),
                    formatter.getDecimalDigits(),
                    formatter.isMillesimal(),
                    formatter.getFormatterUnit());
        }
        chart.animateY(1000);
        boolean active = chartModel.checkToUsePercent();
        chart.enableYLabelShowPercentValue(active);
        // After new data is set, the entry at selectedXIndex is highlighted again.
        Highlight highlight = new Highlight(selectedXIndex, 0);
        chart.highlightTouch(highlight);
    }
}
