/*
 * Handles the dashboard-info reply requested by fetchChartData. On success the JSON goes to a
 * DashboardDataProcessTask on the fragment's executor. On failure the spinner stops, pulls are
 * allowed again and the login error code is checked.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;

class ChartRefreshCallback implements ResponseCallback {
  final DashboardFragment fragment;

  ChartRefreshCallback(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String apiUrl, JsonObject result) {
    // Skipped while no executor exists.
    if (fragment.executor != null) {
      new DashboardDataProcessTask(fragment, fragment.dashboard.getType())
          .executeOnExecutor(fragment.executor, result);
    }
  }

  @Override
  public void onFailure(String errorCode, String errorMsg) {
    fragment.refreshLayout.onRefreshComplete();
    fragment.canRefresh = true;
    fragment.handleLoginError(errorCode);
  }
}
