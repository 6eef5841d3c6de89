package com.pelvara.mc.main;

import android.view.View;

class DebounceClickListener implements View.OnClickListener {
  final DashboardListActivity activity;

  DebounceClickListener(DashboardListActivity activity) {this.activity = activity;}

  @Override
  public void onClick(View v) {
    long currentTime = System.currentTimeMillis();
    // Ignores clicks within 1000 ms of the last accepted one. Example: clicks at 0, 600 and 1100
    // ms share at 0 and 1100 only.
    if ((currentTime - activity.lastClickTime) >= 1000L) {
      activity.lastClickTime = currentTime;
      activity.shareCurrentDashboard();
    }
  }
}
