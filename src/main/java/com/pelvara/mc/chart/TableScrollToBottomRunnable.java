/*
 * Scrolls the given view to its child's measured height while keeping the horizontal offset;
 * ScrollView clamps the value to its furthest reachable position, which is the bottom.
 */
package com.pelvara.mc.chart;

import android.widget.ScrollView;

class TableScrollToBottomRunnable implements Runnable {

    final TableFragment chartFragment;
    final ScrollView scrollView;

    TableScrollToBottomRunnable(TableFragment chartFragment, ScrollView scrollView) {
        this.chartFragment = chartFragment;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        int y = scrollView.getChildAt(0).getMeasuredHeight();
        scrollView.scrollTo(scrollView.getScrollX(), y);
    }
}
