/*
 * Shows a loaded favourite list, then fills each entry. GIS map charts are simplified in place and
 * put back directly. Every other chart is loaded through the data manager and replaced by position
 * via ChartLoadCallback.
 */
package com.pelvara.mc.main;

import com.pelvara.mc.color.ChartListCallback;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.type.ChartType;

import java.util.ArrayList;

/**
 * 加载收藏夹图列表的结果监听。
 */
class ChartListLoadCallback implements ChartListCallback {

    final MainActivity activity;

    ChartListLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChartsLoaded(ArrayList<ChartModel> charts) {
        //刷新最新更新信息
        activity.showFavoriteCharts(charts);
        // The index i goes to each callback, so late results still land in the matching adapter
        // slot, provided the adapter order matches charts.
        for (int i = 0; i < charts.size(); i++) {
            ChartModel info = charts.get(i);
            if (info.getChartType() != ChartType.CHART_TYPE_GIS_MAP) {
                activity.dataManager.loadFavoriteChart(info, new ChartLoadCallback(this, i));
            } else {
                info.toSimpleChartModel();
                activity.favoriteAdapter.replaceChartModel(i, info);
            }
        }
    }

}
