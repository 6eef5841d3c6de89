package com.pelvara.mc.main;

import java.util.ArrayList;

/**
 * Hands the received chart ids to MainActivity.refreshUpdatedCharts for this activity.
 */
class ListResultCallback extends ChartIdsReceiver {

    final MainActivity activity;

    ListResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChartIdsReceived(ArrayList<String> chartIds) {

        activity.refreshUpdatedCharts(chartIds);
    }

}
