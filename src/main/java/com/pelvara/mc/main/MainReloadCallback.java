/*
 * When a dialog is dismissed, shows the refresh indicator on the main project scroll view and
 * starts a normal data refresh.
 */
package com.pelvara.mc.main;

import com.pelvara.mc.widgets.DismissCallback;

class MainReloadCallback implements DismissCallback {
    
    /** 持有外部类引用 */
    final MainActivity activity;
    
    MainReloadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.projectScrollView.setRefreshing(true);
        activity.refreshData();
    }
}
