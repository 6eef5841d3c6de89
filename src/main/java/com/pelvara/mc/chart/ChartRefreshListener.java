/*
 * Reloads the owning fragment's chart when a received list of chart ids contains that chart's id.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.main.ChartIdsReceiver;

import java.util.ArrayList;

class ChartRefreshListener extends ChartIdsReceiver {
    final ChartFragment fragment;

    ChartRefreshListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChartIdsReceived(ArrayList<String> cids) {
        // cids must be non-null; ids that do not match leave the fragment untouched.
        if (cids.contains(fragment.chartModel.getChartId())) {
            fragment.reloadChart(true);
        }
    }
}
