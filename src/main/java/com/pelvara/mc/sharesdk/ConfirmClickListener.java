/*
 * Closes the share info page with result 1001 and the slide-down animation, without calling the
 * server or starting a share.
 */
package com.pelvara.mc.sharesdk;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DashboardShareInfoActivity activity;

    ConfirmClickListener(DashboardShareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(1001);
        activity.exitPage(true);
    }
}
