/*
 * Receives one loaded chart and clears its base-type flag, which the click listener treats as
 * still loading. It stores the chart at its original index in the fragment's charts and pushes the
 * list to the adapter.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.color.ChartCallback;
import com.pelvara.mc.model.ChartModel;

class ChartModelCallback implements ChartCallback {
  final DashboardLoadCallback parent;
  final int position;

  ChartModelCallback(DashboardLoadCallback parent, int position) {
    this.parent = parent;
    this.position = position;
  }

  @Override
  public void onChartLoaded(ChartModel chartModel) {
    chartModel.setBaseType(false);
    parent.fragment.charts.set(position, chartModel);
    parent.fragment.updateEmptyState(false);
  }
}
