/*
 * Sends a delete request for the current share, keyed by the activity's sdoId, and leaves closing
 * the page to CancelShareCallback once the server answers.
 */
package com.pelvara.mc.sharesdk;

import android.view.View;

import com.pelvara.mc.net.ApiClient;

class CancelShareClickListener implements View.OnClickListener {
    final DashboardShareInfoActivity activity;

    CancelShareClickListener(DashboardShareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ApiClient.getInstance(activity).deleteOuterShare(activity.sdoId, new CancelShareCallback(this));
    }
}
