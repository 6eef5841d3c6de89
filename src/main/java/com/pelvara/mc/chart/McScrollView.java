/*
 * Vertical scroll view that copies its own scroll position onto any linked scroll views each time
 * it scrolls.
 */
package com.pelvara.mc.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class McScrollView extends ScrollView {

    /**
     * Stored as given, without a copy. Null entries are allowed and skipped.
     */
    private ScrollView[] linkedScrollViews;

    public McScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public McScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public McScrollView(Context context) {
        super(context);
    }

    public void setScrollViews(ScrollView[] scrollViews) {
        linkedScrollViews = scrollViews;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (linkedScrollViews != null) {
            for (int i = 0; i < linkedScrollViews.length; i++) {
                ScrollView sv = linkedScrollViews[i];
                if (sv != null) {
                    // Both axes are copied, so a linked view ends at exactly this view's scrollX
                    // and scrollY.
                    sv.scrollTo(this.getScrollX(), this.getScrollY());
                }
            }
        }
    }
}
