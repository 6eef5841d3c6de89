/*
 * Starts a dashboard share through the activity and closes the info page at once without
 * animation, clearing shareSucceeded first.
 */
package com.pelvara.mc.sharesdk;

import android.view.View;

// 分享点击
class ShareClickListener implements View.OnClickListener {
    final DashboardShareInfoActivity activity;

    ShareClickListener(DashboardShareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShareSession.shareSucceeded = false;
        activity.shareDashboard();
        activity.exitPage(false);
    }
}
