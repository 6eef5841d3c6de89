/*
 * Routes a click on the web page's left action to goBackOrFinish, so it behaves exactly like the
 * back key.
 */
package com.pelvara.mc.sharesdk;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final DashboardShareWebViewActivity activity;

    BackClickListener(DashboardShareWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goBackOrFinish();
    }
}
