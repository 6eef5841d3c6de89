package com.pelvara.mc.chart;

import android.view.View;

/**
 * Click listener that requests a favorite toggle when idle
 */
class ChartOptionalRefreshListener implements View.OnClickListener {

    final ChartFragmentActivity activity;

    ChartOptionalRefreshListener(ChartFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while requestIdle is false; nothing is queued for later.
        if (activity.requestIdle) {
            activity.requestFavorite();
        }
    }
}
