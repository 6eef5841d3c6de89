/*
 * Shows the scroll indicator once when a horizontal scroll view's content is wider than the view.
 * It never hides the indicator.
 */
package com.pelvara.mc.chart;

import android.view.View;
import android.widget.HorizontalScrollView;

class ScrollIndicatorRunnable implements Runnable {
    final ChartFragment fragment;
    final HorizontalScrollView scrollView;
    final View indicatorView;

    ScrollIndicatorRunnable(ChartFragment fragment, HorizontalScrollView scroll,
                            View indicatorView) {
        this.fragment = fragment;
        this.scrollView = scroll;
        this.indicatorView = indicatorView;
    }

    @Override
    public void run() {
        // Widths are 0 before layout, so this must run after the scroll view has been measured.
        int width = scrollView.getWidth();
        // The scroll view's first child holds all the content, so its measured width is the full
        // scrollable width.
        int contentWidth = scrollView.getChildAt(0).getMeasuredWidth();
        if (contentWidth > width) {
            indicatorView.setVisibility(View.VISIBLE);
        }
    }
}
