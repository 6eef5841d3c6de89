/*
 * Handles the favourite chart list response. It shows the charts at once, caches them, resets the
 * counters read by LoadProgressHandler, then requests each chart's rule data; every reply goes
 * through ChartRuleCallback and then ChartLoadTask.
 */
package com.pelvara.mc.main;

import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.me.R;

import java.util.ArrayList;

/**
 * 收藏夹图列表请求回调。
 */
class ChartListApiCallback implements ResponseCallback {

    final MainActivity activity;

    ChartListApiCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String requestId, JsonObject data) {
        //请求成功
        if (data.has("data")) {
            JsonArray array = data.get("data").getAsJsonArray();
            ArrayList<ChartModel> charts = ChartModelFactory.getChartModelsByBaseInfo(array);
            // loadedProjectCount becomes the chart count and loadedChartCount restarts at 0. Each
            // ChartLoadTask adds one, and the refresh time is saved when the two match; with 4
            // charts that happens on the fourth message.
            activity.loadedProjectCount = charts.size();
            activity.loadedChartCount = 0;

            //刷新更新信息缓存
            activity.showFavoriteCharts(charts);
            activity.dataManager.refreshProject(requestId);
            activity.dataManager.setFavoriteCharts(charts);
            int count = charts.size();
            for (int i = 0; i < count; i++) {
                ChartModel chart = charts.get(i);
                activity.apiClient.getChartData(chart.getChartId(), chart.getRuleId(), new ChartRuleCallback(this, chart));
            }
        } else {
            // A response without a data field only shows the failure toast and leaves the counters
            // and list unchanged.
            Toast.makeText(activity, R.string.err_api_failure, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Request failures are ignored: no toast and no list change.
     */
    @Override
    public void onFailure(String requestId, String error) {

    }

}
