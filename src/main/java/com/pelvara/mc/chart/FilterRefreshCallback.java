/*
 * Handles filter items for a resume or visibility refresh. Filters are reapplied only when the
 * reply differs from the cached dashboard JSON or the filter bar is hidden. Charts are then
 * fetched in every success case, with the flag false. Failure only checks the login error code.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.report.CrashReporter;

class FilterRefreshCallback implements ResponseCallback {
  final DashboardFragment fragment;

  FilterRefreshCallback(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String apiUrl, JsonObject result) {
    // Matching the cached string skips rebuilding unchanged filters; a hidden bar forces an update
    // so it can appear.
    if (!fragment.chartManager.getDashboardJson(fragment.dashboard).equals(result.toString())
        || !fragment.isFilterBarVisible()) {
      if (result.has("data")) {
        fragment.dashboard.setFilterDataSource(result.getAsJsonArray("data"));
        // Unlike FilterDataCallback, the cache is written only when the reply has data.
        fragment.chartManager.saveDashboardJson(fragment.dashboard, result.toString());
      } else {
        CrashReporter.getInstance().reportResponseError(result, "data");
      }

      fragment.updateFilterBar();
      fragment.chartManager.saveProjects();
    }
    fragment.fetchCharts(false);
  }

  @Override
  public void onFailure(String errorCode, String errorMsg) {
    fragment.handleLoginError(errorCode);
  }
}
