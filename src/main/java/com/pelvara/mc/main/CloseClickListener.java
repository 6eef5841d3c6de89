package com.pelvara.mc.main;

import android.view.View;

import com.pelvara.me.R;

class CloseClickListener implements View.OnClickListener {
  final DashboardListActivity activity;

  CloseClickListener(DashboardListActivity activity) {this.activity = activity;}

  @Override
  public void onClick(View v) {
    activity.finish();
    // The reverse slide (in from left, out to right) mirrors the forward transition, and it must
    // follow finish.
    activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
  }
}
