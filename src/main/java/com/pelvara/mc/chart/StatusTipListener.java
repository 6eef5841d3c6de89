/*
 * Runs when the status tip is dismissed through its retry action. It clears needsReload first so
 * refreshIfNeeded is not blocked, then shows the spinner and starts the reload.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.widgets.DismissCallback;

class StatusTipListener implements DismissCallback {
  final DashboardFragment fragment;

  StatusTipListener(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDismissed() {
    fragment.needsReload = false;
    fragment.refreshLayout.setRefreshing(true);
    fragment.refreshIfNeeded();
  }
}
