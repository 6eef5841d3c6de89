/*
 * Double-click callback that smoothly scrolls the sort activity's order list back to its first
 * row.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.widgets.DoubleClickCallback;

class ScrollToTopListener implements DoubleClickCallback {

    final TableChartAdSortActivity activity;

    ScrollToTopListener(TableChartAdSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleClick() {
        activity.orderListView.smoothScrollToPosition(0);
    }

}
