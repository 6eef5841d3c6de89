/*
 * On a double click, smoothly scrolls the main project scroll view back to its top, using the
 * inner ScrollView of the pull-to-refresh wrapper.
 */
package com.pelvara.mc.main;

import android.widget.ScrollView;

import com.pelvara.mc.widgets.DoubleClickCallback;

class ScrollTopCallback implements DoubleClickCallback {
    
    /** 持有外部类引用 */
    final MainActivity activity;
    
    ScrollTopCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleClick() {
        ScrollView view = activity.projectScrollView.getRefreshableView();
        view.smoothScrollTo(0, 0);
    }
}
