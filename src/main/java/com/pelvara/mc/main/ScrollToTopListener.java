/*
 * On a double click, smoothly scrolls the notification list's inner PinnedListView back to
 * position 0, the first row.
 */
package com.pelvara.mc.main;

import com.pelvara.mc.widgets.DoubleClickCallback;
import com.pelvara.mc.widgets.mcAdapterView.PinnedListView;

class ScrollToTopListener implements DoubleClickCallback {

    final NotificationHubActivity activity;

    ScrollToTopListener(NotificationHubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleClick() {
        ((PinnedListView) (activity.listView.getRefreshableView())).smoothScrollToPosition(0);
    }
}
