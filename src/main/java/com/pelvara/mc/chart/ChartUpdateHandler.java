/*
 * Forwards chart ids from the update broadcast to refreshChangedCharts, but only while the
 * fragment is visible and not paused, so hidden dashboards ignore them.
 */
package com.pelvara.mc.chart;

import java.util.ArrayList;

import com.pelvara.mc.main.ChartIdsReceiver;

class ChartUpdateHandler extends ChartIdsReceiver {
  final DashboardFragment fragment;

  ChartUpdateHandler(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChartIdsReceived(ArrayList<String> chartIds) {
    if (fragment.visible && !fragment.paused) {
      fragment.refreshChangedCharts(chartIds);
    }
  }
}
