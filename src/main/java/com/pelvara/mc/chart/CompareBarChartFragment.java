/*
 * Compare bar chart screen built on ChartFragment. It binds a CompareBarChart and routes its
 * selection and double-tap events to this fragment. It fills the chart from a
 * CompareBarChartModel, formatting the left and right axis labels from up to two series
 * formatters, and clears the chart for the empty state. It also drops any legend row whose value
 * text starts with a minus sign.
 */
package com.pelvara.mc.chart;

import android.view.View;

import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.model.ChartFormatter;
import com.pelvara.mc.model.CompareBarChartModel;
import com.pelvara.mcchart.charts.CompareBarChart;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.XLabels;
import com.pelvara.mcchart.utils.YLabels;
import com.pelvara.me.R;

import java.util.ArrayList;

/**
 * Compare bar chart fragment
 */
public class CompareBarChartFragment extends ChartFragment {

    private CompareBarChart chart;

    @Override
    protected void setupChartView() {
        super.setupChartView();

        this.chart = (CompareBarChart) rootView.findViewById(R.id.chart);
        chart.setOnChartValueSelectedListener(this);
        chart.setOnDoubleTapListener(this);
    }

    @Override
    public void addSeriesItem(String name, String value, int color) {
        // An empty value is still shown, but a value starting with "-", such as "-12" or "--", is
        // left out of the legend.
        if (value.length() <= 0 || !value.startsWith("-")) {
            View seriesView = createSeriesItem(name, value, color);
            seriesBlock.addView(seriesView);
        }
    }

    @Override
    protected void showEmptyState() {
        this.chart.setData(null);
        this.chart.invalidate();
    }

    @Override
    protected void showChartContent() {
        CompareBarChartModel chartModel = (CompareBarChartModel) this.chartModel;

        // The y label position comes from the model's x-axis position and is set before the data.
        this.chart.getYLabels().setPosition(chartModel.getXAxisPosition());
        this.chart.setData(chartModel.getChartData());
        this.chart.setWarnSwitch(chartModel.getWarnSwitch());
        this.chart.setCommentModel(chartModel.getCommentModel());

        XLabels xLabels = this.chart.getXLabels();
        xLabels.setCenterXLabelText(true);
        xLabels.setSpaceBetweenLabels(2);

        ArrayList<ChartFormatter> formatters = chartModel.getSeriesFormatterArray();
        YLabels leftYLabels = this.chart.getYLabels();

        // Needs at least one series formatter, because get(0) throws on an empty list. The first
        // formatter drives the left axis, and a default formatter leaves those labels unchanged.
        ChartFormatter leftFormatter = formatters.get(0);
        if (!leftFormatter.isDefaultChartFormatter()) {
            leftYLabels.setYLabelFormatter(leftFormatter.isPercentFormatter(),
                    LanguageUtils.isChinaLocale(),
                    leftFormatter.getDecimalDigits(),
                    leftFormatter.isMillesimal(),
                    leftFormatter.getFormatterUnit());
        }

        // A second formatter, when present, formats the right axis the same way; formatters after
        // the second are not used.
        if (formatters.size() > 1) {
            YLabels rightYLabels = this.chart.getRightYLabels();
            ChartFormatter rightFormatter = formatters.get(1);
            if (!rightFormatter.isDefaultChartFormatter()) {
                rightYLabels.setYLabelFormatter(rightFormatter.isPercentFormatter(),
                        LanguageUtils.isChinaLocale(),
                        rightFormatter.getDecimalDigits(),
                        rightFormatter.isMillesimal(),
                        rightFormatter.getFormatterUnit());
            }
        }

        this.chart.animateY(1000);
        // Highlights selectedXIndex on dataset 0 again after the data is bound.
        this.chart.highlightTouch(new Highlight(selectedXIndex, 0));
    }
}
