/*
 * Horizontal bar chart screen. It wires the bar view to the selection and double-tap callbacks and
 * lists each series' value at the selected row. It adds a total row for stacked columns and sets
 * labels, Y formatting, animation and highlight when showing data.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.model.ChartFormatter;
import com.pelvara.mc.model.ColumnChartModel;
import com.pelvara.mc.type.ColumnType;
import com.pelvara.mcchart.charts.HorizonBarChart;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.XLabels;
import com.pelvara.mcchart.utils.YLabels;
import com.pelvara.me.R;

public class HorizonBarChartFragment extends ChartFragment {

    private HorizonBarChart horizonBarChart;

    @Override
    protected void setupChartView() {
        super.setupChartView();
        horizonBarChart = (HorizonBarChart) rootView.findViewById(R.id.chart);
        horizonBarChart.setOnChartValueSelectedListener(this);
        horizonBarChart.setOnDoubleTapListener(this);
    }

    @Override
    protected void addSeriesViews(int position) {
        // When the model merges everything because X data is empty, only one series row is listed.
        int seriesCount = chartModel.needToMergeWhenXDataEmpty() ? 1 : chartModel.getSeriesValueArray().size();
        ColumnType columnType = ((ColumnChartModel) chartModel).getColumnType();
        double total = 0;
        // Stays true only when every raw value is NaN; the total then shows "--" instead of a
        // formatted 0.
        boolean allNan = true;
        for (int i = 0; i < seriesCount; i++) {
            addSeriesItem(getSeriesName(i, position),
                    getSeriesValue(i, position),
                    getSeriesColor(i, position));
            double value = getSeriesRawValue(i, position);
            // NaN values are left out of the sum; for example, 3, NaN and 4 give a total of 7.
            if (!Double.isNaN(value)) {
                total += value;
                allNan = false;
            }
        }
        if (columnType == ColumnType.COLUMN_TYPE_STACK) {
            // The total uses the first series formatter with an empty second argument, whatever
            // the other series use.
            ChartFormatter formatter = getFirstFormatter();
            String formattedValue = formatter.getFormattedValue(total, "");
            addSeriesItem(getString(R.string.chart_table_total),
                    allNan ? "--" : formattedValue,
                    getResources().getColor(R.color.chart_detail_value_name_text_color));
        }

    }

    @Override
    protected void showEmptyState() {
        horizonBarChart.setData(null);
        horizonBarChart.invalidate();
    }

    @Override
    protected void showChartContent() {
        horizonBarChart.setData(chartModel.getChartData());
        horizonBarChart.setWarnSwitch(chartModel.getWarnSwitch());
        horizonBarChart.setCommentModel(chartModel.getCommentModel());

        XLabels xLabels = horizonBarChart.getXLabels();
        xLabels.setCenterXLabelText(true);
        xLabels.setSpaceBetweenLabels(2);

        YLabels yLabels = horizonBarChart.getYLabels();
        ChartFormatter yAxisFormatter = chartModel.getYAxisFormatter();
        // Y label formatting is applied only when the model supplies a formatter. It uses the
        // formatter's percent, decimal-digit, millesimal and unit settings together with the
        // China-locale flag.
        if(yAxisFormatter!=null){
            yLabels.setYLabelFormatter(yAxisFormatter.isPercentFormatter(), LanguageUtils.isChinaLocale(),yAxisFormatter.getDecimalDigits(), yAxisFormatter.isMillesimal(),yAxisFormatter.getFormatterUnit());
        }

        horizonBarChart.animateY(1000);
        boolean usePercent = chartModel.checkToUsePercent();
        horizonBarChart.enableYLabelShowPercentValue(usePercent);
        // Highlights the current selectedXIndex on data set 0 after the new data is applied.
        Highlight h = new Highlight(selectedXIndex, 0);
        horizonBarChart.highlightTouch(h);
    }
}
