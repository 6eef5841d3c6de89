package com.pelvara.mc.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.me.R;

/**
 * Handles only "generate_sdoid_success", and only while a dashboard is selected.
 */
class SdoIdReceiver extends BroadcastReceiver {
  final DashboardListActivity activity;

  SdoIdReceiver(DashboardListActivity host) {this.activity = host;}

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("generate_sdoid_success".equals(action)) {
      if (activity.selectedDashboard != null) {
        String sdoId = intent.getStringExtra("sdo_id");
        // 更新当前报表SDOID以及未读消息条数
        int readFlag = intent.getIntExtra("dashboard_share_unread_com_count", 0);
        activity.selectedDashboard.setDashboardSdoId(sdoId);
        activity.selectedDashboard.setDashboardUnreadComCount(readFlag);
        activity.projectManager.saveRefreshTime(activity.selectedDashboard.getDashboardId(), activity
                .selectedDashboard.getType(),
            0L);
        ViewSkinUtils.applyBackground(activity.shareImageButton, R.drawable.icon_share_light);

        // The badge view may be absent; when present it is hidden at 0 and shown otherwise.
        if (activity.shareCircleNumber != null) {
          if (readFlag == 0) {
            activity.shareCircleNumber.setVisibility(View.GONE);
          } else {
            activity.shareCircleNumber.setVisibility(View.VISIBLE);
          }
        }
      }
    }
  }
}
