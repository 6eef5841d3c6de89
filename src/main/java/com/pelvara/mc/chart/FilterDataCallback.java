/*
 * Handles filter items during a full reload. When present, the data array becomes the dashboard's
 * filter source. Either way the raw reply is cached, the filter bar refreshed, chart data
 * requested and projects saved. On failure, pulls are allowed again and both error handlers run.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.report.CrashReporter;

class FilterDataCallback implements ResponseCallback {
  final DashboardFragment fragment;

  FilterDataCallback(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String path, JsonObject result) {
    // A reply without data is reported, and the previous filter source stays in place.
    if (result.has("data")) {
      fragment.dashboard.setFilterDataSource(result.getAsJsonArray("data"));
    } else {
      CrashReporter.getInstance().reportResponseError(result, "data");
    }

    fragment.chartManager.saveDashboardJson(fragment.dashboard, result.toString());
    fragment.updateFilterBar();
    fragment.fetchChartData();
    fragment.chartManager.saveProjects();
  }

  @Override
  public void onFailure(String errorCode, String errorMsg) {
    fragment.canRefresh = true;
    fragment.handleLoginError(errorCode);
    fragment.handleRefreshError(errorCode);
  }
}
