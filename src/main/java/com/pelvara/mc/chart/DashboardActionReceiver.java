/*
 * Handles two app-defined broadcasts, but only for a visible dashboard. A refresh action reloads
 * filters and then charts through fetchDashboard; a back-to-top action scrolls the grid.
 */
package com.pelvara.mc.chart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DashboardActionReceiver extends BroadcastReceiver {
  final DashboardFragment fragment;

  DashboardActionReceiver(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (fragment.visible) {
      if (intent.getAction().equals("com.pelvara.mc.refresh_dashboard")) {
        // The result code lets the sender of an ordered broadcast see that a visible dashboard
        // took the refresh.
        setResultCode(Activity.RESULT_OK);
        fragment.fetchDashboard();
      } else if (intent.getAction().equals("com.pelvara.mc.broadcast_backtotop")) {
        fragment.scrollToTop();
      }
    }
  }
}
