package com.pelvara.mc.chart;

import com.pelvara.mc.model.ChartFormatter;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mcchart.charts.LineChart;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.XLabels;
import com.pelvara.mcchart.utils.YLabels;
import com.pelvara.me.R;

/**
 * Fills a line chart from the chart model. It sets the data, warning and comment settings, then
 * adjusts the axes from the data and the category type. Last it animates the chart and restores
 * the highlight at selectedXIndex. The fragment itself handles value selection and double taps.
 */
public class LineChartFragment extends ChartFragment {

    private LineChart chart;

    @Override
    protected void setupChartView() {
        super.setupChartView();
        chart = (LineChart) rootView.findViewById(R.id.chart);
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

        chart.setWarnSwitch(chartModel.getWarnSwitch());
        chart.setCommentModel(chartModel.getCommentModel());


        // This check runs after setData, so it uses the minimum the chart reports for the new
        // data. Any nonzero minimum stops the Y axis from being forced to start at zero.
        if (chart.getYMin() != 0f) {
            chart.setStartAtZero(false);
        } else {
            chart.setStartAtZero(true);
        }

        XLabels xLabels = chart.getXLabels();
        xLabels.setCenterXLabelText(true);
        xLabels.setSpaceBetweenLabels(2);

        // Date-like categories override the centering set just above: their labels are not
        // centered, the edge labels avoid clipping, and the middle labels are hidden.
        if (chartModel.isCategoryValueTypeOfDateOrSubDateType()) {
            xLabels.setAvoidFirstLastClipping(true);
            xLabels.setCenterXLabelText(false);
            xLabels.setHideMiddleLabels(true);
        }

        YLabels yLabels = chart.getYLabels();
        ChartFormatter formatter = chartModel.getYAxisFormatter();
        // Without a formatter, the Y labels keep the chart's default formatting.
        if (formatter != null) {
            yLabels.setYLabelFormatter(formatter.isPercentFormatter(), LanguageUtils.isChinaLocale(),
                    formatter.getDecimalDigits(), formatter.isMillesimal(), formatter.getFormatterUnit());
        }

        chart.animateY(1000);

        chart.enableYLabelShowPercentValue(chartModel.checkToUsePercent());

        // Reapplies the earlier selection on the first data set, so the highlight survives a
        // redraw.
        chart.highlightTouch(new Highlight(selectedXIndex, 0));
    }
}
