/*
 * Runnable that scrolls a scroll view to its bottom by moving to its first child's measured
 * height, keeping the current horizontal offset. It relies on that child already having been
 * measured.
 */
package com.pelvara.mc.chart;

import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {

    final TableChartFragment chart;
    final ScrollView scrollView;

    ScrollToBottomTask(TableChartFragment chart, ScrollView scrollView) {
        this.chart = chart;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        int offset = scrollView.getChildAt(0).getMeasuredHeight();
        scrollView.scrollTo(scrollView.getScrollX(), offset);
    }
}
