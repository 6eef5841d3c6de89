/*
 * Callback that clears the sort activity's record of a row pending deletion, resetting both
 * sortFlag and currentSortBean; the view argument is ignored.
 */
package com.pelvara.mc.chart;

import android.view.View;

class ClearPendingDeleteListener implements ViewActionCallback {

    final TableChartAdSortActivity activity;

    ClearPendingDeleteListener(TableChartAdSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View listView) {
        activity.sortFlag = false;
        activity.currentSortBean = null;
    }
}
