/*
 * Receives the result of a broadcast and only logs whether a receiver earlier in the chain set a
 * result code. Any code other than RESULT_CANCELED counts as caught.
 */
package com.pelvara.mc.chart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ChartBroadcastReceiver extends BroadcastReceiver {
    final ChartFragment fragment;

    ChartBroadcastReceiver(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The result code is the one left by receivers that ran before this one, so it is
        // meaningful only for ordered broadcasts.
        int result = this.getResultCode();
        if (result != Activity.RESULT_CANCELED) {
            Log.d("ChartFragment", "DashboardListActivity caught the broadcast, result " + result);

        } else {
            Log.d("ChartFragment", "DashboardListActivity did not catch the broadcast");
        }
    }
}
