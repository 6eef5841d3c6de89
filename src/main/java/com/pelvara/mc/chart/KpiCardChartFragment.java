package com.pelvara.mc.chart;

import android.view.View;
import android.widget.LinearLayout;

import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.KPICardChartModel;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.color.AppDataPrefs;
import com.pelvara.mcchart.charts.KPICardChart;
import com.pelvara.mcchart.utils.KPICardChartShapeType;
import com.pelvara.me.R;

/**
 * Shows a single KPI card: a value with its unit and shape, plus an optional trend value.
 * onChartUpdated raises dataChanged before the base class redraws. The next showChartContent then
 * only refreshes the value and trend numbers. Any other call passes every card field and the
 * usable width to the chart.
 */
public class KpiCardChartFragment extends ChartFragment {

    private KPICardChart chart;

    /**
     * Set by onChartUpdated and cleared by the first showChartContent that reads it, so only one
     * redraw after an update takes the light refresh path.
     */
    private boolean dataChanged;

    @Override
    protected void setupChartView() {
        super.setupChartView();
        chart = (KPICardChart) rootView.findViewById(R.id.chart);
    }

    @Override
    protected void refreshChartView() {
        super.refreshChartView();
    }

    @Override
    protected void setupDrillNavigation() {
        super.setupDrillNavigation();
    }

    @Override
    protected void updateDrillIcon() {
    }

    @Override
    protected void updateDetail(int index) {
        // The per-point detail block is always hidden for this chart type, whatever index is
        // passed.
        rootView.findViewById(R.id.chart_detail_block).setVisibility(View.GONE);
        setupDetailScroll();
    }

    @Override
    protected void showChartContent() {
        KPICardChartModel kpiCardChartModel = (KPICardChartModel) chartModel;

        // The flag is cleared before the refresh, so a later redraw falls back to the full
        // setChartData path.
        if (dataChanged) {
            dataChanged = false;
            chart.refreshChartDataValue(kpiCardChartModel.getKpiCardChartValue(), kpiCardChartModel.getKpiCardChartTrendValue());
        } else {
            // The screen width comes from stored app preferences, with 0 as the default when
            // nothing is stored.
            int screenWidth = (int) AppDataPrefs.loadAppData(getActivity(), "screenWidth", 0);
            LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.llContent);
            int chartWidth = screenWidth;
            // The left padding is counted twice, once for each side. For example, a 1080px screen
            // with 24px of padding gives a 1032px card.
            if (layout != null)
                chartWidth = screenWidth - layout.getPaddingLeft() * 2;
            chart.setChartData(kpiCardChartModel.getKpiCardChartName(),
                    kpiCardChartModel.getKpiCardChartValue(),
                    kpiCardChartModel.getKpiCardChartValueUnit(),
                    kpiCardChartModel.getKpiCardChartShapeType(),
                    kpiCardChartModel.getKpiCardChartValueColor(),
                    kpiCardChartModel.getKpiCardTrendName(),
                    kpiCardChartModel.getKpiCardChartTrendValue(),
                    kpiCardChartModel.getKpiCardChartTrendShapeType(),
                    kpiCardChartModel.getKpiCardChartTrendValueColor(),
                    chartWidth
            );
        }
    }

    @Override
    protected void showEmptyState() {
        // Clears the card by passing empty strings, default shapes, zero colors and a zero width.
        chart.setChartData("", "", "", KPICardChartShapeType.DEFAULT, 0, "", "", KPICardChartShapeType.DEFAULT, 0, 0);
    }

    @Override
    protected void onChartUpdated(ChartModel newChartModel) {
        // The flag must be set before the base call, because that call may redraw through
        // showChartContent.
        dataChanged = true;
        super.onChartUpdated(newChartModel);
    }

    @Override
    protected void bindChartResource() {
        ChartType.bindKPIResources(chart, ((KPICardChartModel) chartModel).getKpiCardChartHasTrendValue(),
                ((KPICardChartModel) chartModel).getChartValueTrend());
    }
}
