/*
 * Funnel chart screen built on ChartFragment. It binds the funnel view to the fragment's selection
 * and double-tap callbacks, fills the detail panel for a selected stage, and pushes model data,
 * the warning switch, label layout and highlight into the view. The detail for a stage shows that
 * stage's value. When a next stage exists, it also shows the next value plus the conversion and
 * arrival rates at the same index.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.model.FunnelChartModel;
import com.pelvara.mcchart.charts.FunnelChart;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.XLabels;
import com.pelvara.me.R;

public class FunnelChartFragment extends ChartFragment {

    private FunnelChart funnelChart;

    @Override
    protected void setupChartView() {
        super.setupChartView();
        funnelChart = (FunnelChart) rootView.findViewById(R.id.chart);
        funnelChart.setOnChartValueSelectedListener(this);
        funnelChart.setOnDoubleTapListener(this);
    }

    @Override
    protected void addCategoryViews(int position) {
        // When the model merges everything because X data is empty, only one category row is
        // shown; otherwise there is one row per series.
        int count = chartModel.needToMergeWhenXDataEmpty() ? 1 : chartModel.getSeriesValueArray().size();
        for (int i = 0; i < count; i++) {
            String seriesName = getSeriesName(i, position);
            categoryBlock.addView(createCategoryItem(seriesName));
        }
    }

    @Override
    protected void addSeriesViews(int position) {
        clearSeriesViews();
        // Only series 0 is read for the funnel, and its colour is reused for every row added
        // below.
        String value = getSeriesValue(0, position);
        int color = getSeriesColor(0, position);
        addSeriesItem(getSeriesLabel(position), value, color);

        // The next-stage and rate rows are skipped when isXIndexOverByXData reports index position
        // + 1 for series 0. For position 2, they show stage 3's value and the rates stored at
        // index 2.
        if (!chartModel.isXIndexOverByXData(0, position + 1)) {
            String value2 = getSeriesValue(0, position + 1);
            addSeriesItem(getSeriesLabel(position + 1), value2, color);

            String rate = (String) ((FunnelChartModel)chartModel).getFormattedConversionRates().get(position);
            addSeriesItem(getResources().getString(R.string.conversion_rate), rate, color);

            String arrivalRate = (String) ((FunnelChartModel)chartModel).getFormattedArrivalRates().get(position);
            addSeriesItem(getResources().getString(R.string.arrival_rate), arrivalRate, color);
        }
    }

    @Override
    protected boolean hasXData() {
        return !chartModel.isXDataEmpty();
    }

    /**
     * X 轴数据为空时返回指标名称，否则返回格式化后的分组值。
     */
    private String getSeriesLabel(int position) {
        // Chooses between series names and formatted category values by the same isXDataEmpty test
        // that hasXData negates.
        return chartModel.isXDataEmpty() ? (String) chartModel.getSeriesNameArray().get(position) :
                (String) chartModel.getFormattedDetailCategoryValueArray().get(position);
    }

    @Override
    protected void showEmptyState() {
        funnelChart.setData(null);
        funnelChart.invalidate();
    }

    @Override
    protected void showChartContent() {
        funnelChart.setData(chartModel.getChartData());
        funnelChart.setWarnSwitch(chartModel.getWarnSwitch());

        XLabels xLabels = funnelChart.getXLabels();
        xLabels.setCenterXLabelText(true);
        xLabels.setSpaceBetweenLabels(2);
        xLabels.setTextSize(12f);

        funnelChart.animateX(1000);
        boolean usePercent = chartModel.checkToUsePercent();
        funnelChart.enableYLabelShowPercentValue(usePercent);
        // Highlights the current selectedXIndex on data set 0 after the new data and labels are
        // applied.
        Highlight h = new Highlight(selectedXIndex, 0);
        funnelChart.highlightTouch(h);
        funnelChart.setCommentModel(chartModel.getCommentModel());
    }
}
