/*
 * Pulling up on the notification list loads the next page while hasMore is true; otherwise it ends
 * the refresh at once so the indicator stops. Pulling down does nothing.
 */
package com.pelvara.mc.main;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvara.mc.widgets.mcAdapterView.PinnedListView;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<PinnedListView> {

    final NotificationHubActivity activity;

    PullRefreshListener(NotificationHubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PinnedListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PinnedListView> refreshView) {
        if (activity.hasMore) {
            activity.loadNotifications();
        } else {
            activity.listView.onRefreshComplete();
        }
    }
}
