package com.pelvara.mc.main;

import android.view.View;

import com.pelvara.mc.report.ViewUtils;

class TitleArrowClickListener implements View.OnClickListener {
  final DashboardListActivity activity;

  TitleArrowClickListener(DashboardListActivity activity) {this.activity = activity;}

  @Override
  public void onClick(View v) {
    // A null popup counts as closed, so the click opens it.
    if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
      // The arrow turns from -180 back to 0 over 200 ms when closing, and the reverse when
      // opening.
      ViewUtils.rotateImageWithDuration(activity.actionBar.getTitleArrow(), -180, 0, 200);
      activity.hidePopupTree();
    } else {
      ViewUtils.rotateImageWithDuration(activity.actionBar.getTitleArrow(), 0, -180, 200);
      activity.showPopupTree();
    }
  }
}
