/*
 * Counts finished chart loads for the fragment. Each message with what 1 adds one to loadedCount.
 * When the count equals totalCount, pulls are allowed again and the current time is saved as the
 * dashboard's refresh time.
 */
package com.pelvara.mc.chart;

import android.os.Handler;
import android.os.Message;

class DashboardHandler extends Handler {
  final DashboardFragment fragment;

  DashboardHandler(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 1) {
      ++fragment.loadedCount;
      if (fragment.loadedCount == fragment.totalCount) {
        fragment.canRefresh = true;
        fragment.chartManager.saveRefreshTime(fragment.dashboard.getDashboardId(),
            fragment.dashboard.getType(), System.currentTimeMillis());
      }
    }
  }
}
