/*
 * Smoothly scrolls the detail activity's list back to its first row when a double click is
 * reported.
 */
package com.pelvara.mc.main;

import com.pelvara.mc.widgets.DoubleClickCallback;

class ScrollToTopCallback implements DoubleClickCallback {
    final SearchDetailActivity activity;

    ScrollToTopCallback(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleClick() {
        activity.listView.smoothScrollToPosition(0);
    }
}
