/*
 * Handles the chart data fetched for a tapped notification. It builds the chart from the response
 * by rule id and type, caches it, reports the click, opens ChartFragmentActivity, then closes the
 * loading dialog opened by NotificationItemClickListener. On failure it only closes the dialog.
 */
package com.pelvara.mc.main;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelvara.mc.chart.ChartFragmentActivity;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

class NotificationChartCallback implements ResponseCallback {

    final NotificationItemClickListener parent;
    final String ruleId;
    final int type;
    final View view;

    NotificationChartCallback(
            NotificationItemClickListener parent,
            String ruleId,
            int type,
            View view) {
        this.parent = parent;
        this.ruleId = ruleId;
        this.type = type;
        this.view = view;
    }

    @Override
    public void onSuccess(String requestId, JsonObject data) {
        ChartModel chart = ChartModelFactory.getChartModelWithRuleId(data, ruleId, type);

        // Cached through the application context before the chart screen opens.
        ProjectDataCache.getInstance(parent.activity.getApplicationContext()).cacheChart(chart);

        parent.activity.reportWarningClick(chart, view);

        Intent intent = new Intent(parent.activity, ChartFragmentActivity.class);
        intent.putExtras(ChartUtils.buildChartBundle(chart));
        parent.activity.startActivity(intent);
        // Dismissed after startActivity, so if an earlier step throws, the dialog stays on screen.
        LoadingUtils.dismiss();
    }

    @Override
    public void onFailure(String requestId, String error) {
        LoadingUtils.dismiss();
    }

}
