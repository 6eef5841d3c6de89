/*
 * Finishes the first load of a dashboard from the cache. On success it sets the type from the
 * arguments, feeds the JSON to the dashboard model, takes its chart list as the fragment's charts
 * and shows it, then starts one load per chart. A failed result is ignored.
 */
package com.pelvara.mc.chart;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.JsonResultCallback;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.type.ChartType;

class DashboardLoadCallback implements JsonResultCallback {
  final DashboardFragment fragment;

  DashboardLoadCallback(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onJsonResult(JsonObject result, boolean success) {
    if (success) {
      Bundle bundle = fragment.getArguments();
      if (null != bundle) {
        int type = bundle.getInt("type");
        // The type is read from the arguments only when a bundle exists; otherwise the model keeps
        // its own.
        fragment.dashboard.setType(type);
      }
      fragment.dashboard.setSourceData(result);
      fragment.updateShareButton(fragment.dashboard);
      fragment.charts = fragment.dashboard.getChartArray();
      fragment.updateEmptyState(false);

      for (int i = 0; i < fragment.charts.size(); ++i) {
        ChartModel chart = fragment.charts.get(i);
        // GIS map charts are not loaded: each is reduced to a simple model in place and the
        // adapter is redrawn. Every other chart loads asynchronously, and ChartModelCallback puts
        // it back at index i.
        if (chart.getChartType() == ChartType.CHART_TYPE_GIS_MAP) {
          chart.toSimpleChartModel();
          fragment.adapter.notifyDataSetChanged();
        } else {
          fragment.chartManager.loadChart(fragment.dashboard, chart,
                  new ChartModelCallback(this, i));
        }
      }
    }
  }
}
