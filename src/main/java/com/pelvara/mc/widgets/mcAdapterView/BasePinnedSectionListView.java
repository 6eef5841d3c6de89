package com.pelvara.mc.widgets.mcAdapterView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list inside a PullToRefreshPinnedSectionListView; it keeps the wrapper that holds it.
 */
class BasePinnedSectionListView extends PinnedListView {

    final PullToRefreshPinnedSectionListView outer;

    BasePinnedSectionListView(PullToRefreshPinnedSectionListView outer, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.outer = outer;
    }
}
