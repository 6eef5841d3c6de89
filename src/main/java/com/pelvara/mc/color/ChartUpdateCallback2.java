/*
 * Wraps a ChartCallback so that a non-null loaded chart is put into the given dashboard, the cache
 * is given the updated dashboard, and then the listener is called.
 */
package com.pelvara.mc.color;

import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.common.DashboardModel;

class ChartUpdateCallback2 implements ChartCallback {
    final ProjectDataCache cache;
    final DashboardModel dashboard;
    final ChartCallback listener;


    ChartUpdateCallback2(ProjectDataCache cache, DashboardModel dashboard, ChartCallback listener) {
        this.cache = cache;
        this.dashboard = dashboard;
        this.listener = listener;
    }

    @Override
    public void onChartLoaded(ChartModel chart) {
        if (chart != null) {
            // This order matters because updateDashboard must see the dashboard after the new
            // chart is in it.
            dashboard.updateChartModel(chart);
            cache.updateDashboard(dashboard);
            if (listener != null) {
                listener.onChartLoaded(chart);
            }
        }
    }
}
