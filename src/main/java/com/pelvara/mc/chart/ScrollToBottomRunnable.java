/*
 * Scrolls the drill navigation strip fully to its right end, where the newest level is.
 */
package com.pelvara.mc.chart;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
    final ChartFragment fragment;

    ScrollToBottomRunnable(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drillNavigationScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
