/*
 * Writes one loaded chart back into the favourite adapter at the list position that
 * ChartListLoadCallback recorded for it.
 */
package com.pelvara.mc.main;

import com.pelvara.mc.color.ChartCallback;
import com.pelvara.mc.model.ChartModel;

/**
 * 收藏列表加载每个图的结果回调
 */
class ChartLoadCallback implements ChartCallback {

    final ChartListLoadCallback parent;
    final int index;
    ChartLoadCallback(ChartListLoadCallback parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void onChartLoaded(ChartModel chart) {
        parent.activity.favoriteAdapter.replaceChartModel(index, chart);
    }
}
