/*
 * Wraps a ChartCallback so that a non-null loaded chart is stored in the cache's
 * globalFilteredChart field before the wrapped listener is told; a null chart reaches no one.
 */
package com.pelvara.mc.color;

import com.pelvara.mc.model.ChartModel;

class ChartAssignCallback implements ChartCallback {
    final ProjectDataCache cache;
    final ChartCallback listener;

    ChartAssignCallback(ProjectDataCache cache, ChartCallback listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public void onChartLoaded(ChartModel chart) {
        if (chart != null) {
            cache.globalFilteredChart = chart;
            if (listener != null) {
                listener.onChartLoaded(chart);
            }
        }
    }
}
