/*
 * Runs on the UI thread and refreshes every part of the fragment after new chart data arrives.
 * UiThreadPoster supplies the fragment through its poster field.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

class ChartRefreshRunnable implements Runnable {
    final UiThreadPoster poster;

    ChartRefreshRunnable(UiThreadPoster uiThreadPoster) {
        this.poster = uiThreadPoster;
    }

    @Override
    public void run() {
        // Filter and granularity blocks and the detail views are refreshed before the chart view,
        // and drill navigation is set up last.
        poster.fragment.updateFilterBlock();
        poster.fragment.updateDateGranularityBlock();
        poster.fragment.bindDetailViews();
        poster.fragment.updateDrillIcon();
        poster.fragment.refreshChartView();
        poster.fragment.setupDrillNavigation();

        // GIS and other map charts keep the loading indicator shown after this refresh.
        if (poster.fragment.chartModel.getChartType() != ChartType.CHART_TYPE_GIS_MAP  && !poster
                .fragment.chartModel.isMapChart()) {
            LoadingUtils.dismiss();
        }
    }
}
