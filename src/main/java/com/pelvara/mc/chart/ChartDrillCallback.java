/*
 * Receives the reply to one chart's filtered data request and passes it to a GlobalFilterChartTask
 * on the fragment's executor. The task gets the chart's list position, so the result can replace
 * that slot.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.net.ResponseCallback;

class ChartDrillCallback implements ResponseCallback {
  final DashboardFragment fragment;
  final int position;
  final ChartModel chartModel;

  ChartDrillCallback(DashboardFragment fragment, int position, ChartModel chartModel) {
    this.fragment = fragment;
    this.position = position;
    this.chartModel = chartModel;
  }

  @Override
  public void onSuccess(String path, JsonObject result) {
    // On success the JSON is the task's argument and the flag is true.
    new GlobalFilterChartTask(fragment, position, chartModel, true)
        .executeOnExecutor(fragment.executor, result);
  }

  @Override
  public void onFailure(String errorCode, String errorMsg) {
    // On failure the task still runs, with no argument and the flag false.
    new GlobalFilterChartTask(fragment, position, chartModel, false)
        .executeOnExecutor(fragment.executor);
  }
}
