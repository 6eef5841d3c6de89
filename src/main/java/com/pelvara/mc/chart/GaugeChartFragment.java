/*
 * Gauge chart screen. On each state refresh it collects enabled warning values and guide lines
 * from the model. When the chart is ready it builds a legend of guide lines with grey dashes and
 * warnings with red dashes, and it feeds the gauge view its data with a round animation. The
 * legend strip is vertical in portrait and horizontal in landscape.
 */
package com.pelvara.mc.chart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvara.mc.model.GaugeChartModel;
import com.pelvara.mc.model.bean.ChartWarningBean;
import com.pelvara.mcchart.charts.GaugeChart;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.util.ArrayList;

public class GaugeChartFragment extends ChartFragment {

    private GaugeChart gaugeChart;
    private String[] guideNames;
    private double[] guideValues;
    /**
     * Values from every warning whose switch is on. Null until a refresh finds a warning array.
     */
    private ArrayList<Float> warnValues;

    @Override
    protected void setupChartView() {
        super.setupChartView();
        gaugeChart = (GaugeChart) rootView.findViewById(R.id.chart);
    }

    @Override
    protected void refreshChartState() {
        super.refreshChartState();
        ArrayList<ChartWarningBean> warnArray = chartModel.getWarningArray();
        if (warnArray != null) {
            // Rebuilt on each refresh that has a warning array, so warnings switched off since the
            // last load drop out.
            warnValues = new ArrayList<>();
            for (ChartWarningBean warning : warnArray) {
                if (warning.getWarningSwitchStatus()) {
                    warnValues.addAll(warning.getWarnValueArray());
                }
            }
        }

        guideValues = chartModel.getGuideLineValues();
        guideNames = chartModel.getGuideLineNames();
    }

    @Override
    protected void updateDetail(int position) {
        // -1 is mapped to 0 so the base class always receives a non-negative row index.
        if (position == -1) {
            position = 0;
        }
        super.updateDetail(position);
    }

    @Override
    protected void onChartReady() {
        navigationBlock = (LinearLayout) rootView.findViewById(R.id.chart_legends);
        // Cleared first so repeated calls do not duplicate legend items.
        navigationBlock.removeAllViews();

        if (isPortrait()) {
            navigationBlock.setOrientation(LinearLayout.VERTICAL);
        } else {
            navigationBlock.setOrientation(LinearLayout.HORIZONTAL);
        }

        // 参考线图例的 id 取其下标，预警图例都取参考线数量
        int index = 0;
        // The legend container is made visible only when there are guide lines or switched-on
        // warnings to list. It gets a larger bottom margin in portrait than in landscape.
        if (guideNames != null || (warnValues != null && chartModel.getWarnSwitch())) {
            View legend = rootView.findViewById(R.id.chart_legend);
            legend.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) legend.getLayoutParams();
            if (isPortrait()) {
                layoutParams.bottomMargin = (int) Utils.convertDpToPixel(32);
            } else {
                layoutParams.bottomMargin = (int) Utils.convertDpToPixel(2);
            }
            legend.setLayoutParams(layoutParams);
        }

        // A weight of 1 shares the strip's space evenly among the items.
        LinearLayout.LayoutParams legendParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (guideNames != null) {
            for (index = 0; index < guideNames.length; index++) {
                // Guide lines above the goal value are left out of the legend. With goal 100, a
                // guide at 120 is skipped and one at 80 is listed.
                if (guideValues[index] > ((GaugeChartModel) chartModel).getGoalValue()) {
                    continue;
                }
                GaugeLegendView legendView = new GaugeLegendView(context);
                legendView.setId(index);
                // The type argument -1 is ignored by GaugeLegendView.setContent.
                legendView.setContent(guideNames[index] + "(" + Utils.formatNumber(guideValues[index]) + ")",
                        -1);
                legendView.setLineDrawable(R.drawable.dash_line_grey);
                legendView.setLayoutParams(legendParams);
                navigationBlock.addView(legendView);
            }
        }

        if (warnValues != null && chartModel.getWarnSwitch()) {
            for (Float warnValue : warnValues) {
                GaugeLegendView legendView = new GaugeLegendView(context);
                // With 3 guide names, every warning view gets id 3; with no guides, they all get
                // id 0.
                legendView.setId(index);
                legendView.setContent(Utils.formatNumber(warnValue.floatValue()),
                        -1);
                legendView.setLineDrawable(R.drawable.dash_line_red);
                legendView.setLayoutParams(legendParams);
                navigationBlock.addView(legendView);
            }
        }
    }

    @Override
    protected void showEmptyState() {
        gaugeChart.setData(null);
        gaugeChart.invalidate();
    }

    @Override
    protected void showChartContent() {
        gaugeChart.setData(chartModel.getChartData());
        gaugeChart.setWarnSwitch(chartModel.getWarnSwitch());
        // Data is set before the round animation starts so the animation draws the new values.
        gaugeChart.animateRound(1000);
    }
}
