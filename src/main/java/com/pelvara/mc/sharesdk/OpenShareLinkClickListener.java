/*
 * Opens the share link in DashboardShareWebViewActivity, passing the link and dashboard name, then
 * closes the info page with result 1003.
 */
package com.pelvara.mc.sharesdk;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class OpenShareLinkClickListener implements View.OnClickListener {
    final DashboardShareInfoActivity activity;

    OpenShareLinkClickListener(DashboardShareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // shareLink is set only when an sdo_id was present, so when it is empty a short error
        // toast shows and the page stays open.
        if (TextUtils.isEmpty(activity.shareLink)) {
            Toast.makeText(activity, "分享链接有误！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, DashboardShareWebViewActivity.class);
            intent.putExtra("share_link", activity.shareLink);
            intent.putExtra("dashboard_name", activity.dashboardName);
            activity.startActivity(intent);

            activity.setResult(1003);
            activity.exitPage(true);
        }
    }
}
