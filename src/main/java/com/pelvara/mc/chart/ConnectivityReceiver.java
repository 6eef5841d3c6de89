/*
 * Reacts to system connectivity changes by updating the fragment's no-network tip, but only while
 * the fragment is visible and not paused. Otherwise onResume and onUserVisible update the tip.
 */
package com.pelvara.mc.chart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
  final DashboardFragment fragment;

  ConnectivityReceiver(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (fragment.visible && !fragment.paused) {
      fragment.updateStatusTip();
    }
  }
}
