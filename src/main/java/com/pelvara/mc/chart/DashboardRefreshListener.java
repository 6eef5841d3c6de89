/*
 * Handles the pull gesture. When pulls are allowed, it updates the network tip, registers the base
 * listener and runs a full fetchDashboard. Otherwise it ends the spinner at once, so the pull is
 * dropped.
 */
package com.pelvara.mc.chart;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DashboardRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
  final DashboardFragment fragment;

  DashboardRefreshListener(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh(PullToRefreshBase<GridView> refreshView) {
    if (fragment.canRefresh) {
      fragment.updateStatusTip();
      fragment.registerListener();
      fragment.fetchDashboard();
    } else {
      fragment.refreshLayout.onRefreshComplete();
    }
  }
}
