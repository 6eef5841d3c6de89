/*
 * Handles the dashboard-info reply requested by fetchCharts. On success a CheckDashboardDataTask
 * gets the JSON and the refresh flag the caller chose. On failure the spinner stops and the login
 * error code is checked.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;

class ChartsRefreshCallback implements ResponseCallback {
  final DashboardFragment fragment;
  final boolean refresh;

  ChartsRefreshCallback(DashboardFragment fragment, boolean refresh) {
    this.fragment = fragment;
    this.refresh = refresh;
  }

  @Override
  public void onSuccess(String apiUrl, JsonObject result) {
    new CheckDashboardDataTask(fragment, refresh, fragment.dashboard.getType())
        .executeOnExecutor(fragment.executor, result);
  }

  @Override
  public void onFailure(String errorCode, String errorMsg) {
    // Guarded because the refresh layout exists only after the view has been created.
    if (fragment.refreshLayout != null) {
      fragment.refreshLayout.onRefreshComplete();
    }
    fragment.handleLoginError(errorCode);
  }
}
