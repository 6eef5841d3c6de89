/*
 * Wraps a ChartCallback so that each non-null loaded chart is first passed to the cache's
 * cacheChart and then forwarded to the wrapped listener; a null chart is dropped silently.
 */
package com.pelvara.mc.color;

import com.pelvara.mc.model.ChartModel;

class ChartCallback2 implements ChartCallback {
    final ProjectDataCache cache;
    final ChartCallback listener;

    ChartCallback2(ProjectDataCache cache, ChartCallback listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public void onChartLoaded(ChartModel chart) {
        if (chart != null) {
            cache.cacheChart(chart);

            if (listener != null) {
                listener.onChartLoaded(chart);
            }
        }
    }
}
