/*
 * Turns one chart's rule response into a ChartModel on a background thread, saves it, then redraws
 * the favourite adapter. On success, a GIS map chart keeps its model, takes the response's update
 * time and is simplified, while other types are rebuilt from the response by rule id. On failure
 * the chart is marked as an error. params[0] is the request id passed to saveChartAtLevel.
 */
package com.pelvara.mc.main;

import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.type.ChartType;

/**
 * 加载图的异步任务
 */
class ChartLoadTask extends AsyncTask<String, Void, ChartModel> {

    final MainActivity activity;

    private ChartModel chart;
    private JsonObject data;
    private boolean success;

    ChartLoadTask(
            MainActivity activity,
            ChartModel chart,
            JsonObject data,
            boolean success) {
        this.activity = activity;
        this.chart = chart;
        this.data = data;
        this.success = success;
    }

    @Override
    protected ChartModel doInBackground(String... params) {
        //loadChart
        activity.handler.sendEmptyMessage(1);
        ChartModel charts;
        if (success) {
            if (chart.getChartType() == ChartType.CHART_TYPE_GIS_MAP) {
                charts = chart;
                ChartModelFactory.setUpdateTimeForGISChartModel(data, chart);
                charts.toSimpleChartModel();
            } else {
                charts = ChartModelFactory.getChartModelWithRuleId(data, chart.getRuleId(),
                        chart.getType());
            }
            activity.dataManager.saveChartAtLevel(charts, params[0], 1, null);
        } else {
            chart.toErrorChartModel();
            // The failure path is run with no params, so an empty string is passed instead of a
            // request id.
            activity.dataManager.saveChartAtLevel(chart, "", 1, null);
        }
        // The result is always null; the adapter redraw in onPostExecute does not use it.
        return null;
    }

    @Override
    protected void onPostExecute(ChartModel result) {
        refreshChartItem(result);
    }

    protected void refreshChartItem(ChartModel chart) {
        // Refreshes the whole list, not just the one item.
        activity.favoriteAdapter.notifyDataSetChanged();
    }
}
