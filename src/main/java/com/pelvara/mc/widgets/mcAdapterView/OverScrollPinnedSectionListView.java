/*
 * Extends a pinned-section list so that each over-scroll also reaches the pull-to-refresh wrapper
 * that owns it. The wrapper is passed to the base constructor and also kept here. overScrollBy
 * lets the list do its own over-scroll first. It then passes the same deltas, positions and touch
 * flag to OverscrollHelper and returns the list's own result unchanged.
 */
package com.pelvara.mc.widgets.mcAdapterView;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.OverscrollHelper;

/**
 * PinnedSectionListView which is added over scroll features
 */
@TargetApi(9)
final class OverScrollPinnedSectionListView extends BasePinnedSectionListView {

    final PullToRefreshPinnedSectionListView refreshView;

    public OverScrollPinnedSectionListView(PullToRefreshPinnedSectionListView refreshView, Context context, AttributeSet attrs) {
        super(refreshView, context, attrs);
        this.refreshView = refreshView;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        OverscrollHelper.overScrollBy(refreshView, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
        return returnValue;
    }
}
