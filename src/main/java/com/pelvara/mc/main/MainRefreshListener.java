/*
 * Handles pull-to-refresh on the main screen's scroll view by updating the status tip and then
 * forcing a data reload.
 */
package com.pelvara.mc.main;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MainRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    
    /** 持有外部类引用 */
    final MainActivity activity;
    
    MainRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.updateStatusTip();
        activity.forceRefreshData();
    }
}
