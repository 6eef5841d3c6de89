/*
 * Builds its inner list as an OverScrollPinnedSectionListView and tells the pull-to-refresh base
 * when that list sits at either end, which is when a pull may start. It also forwards adapters,
 * starts refreshes from code and colors the labels.
 */
package com.pelvara.mc.widgets.mcAdapterView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh wrapper around a PinnedListView; a fling past either end bounces the wrapper.
 */
public class PullToRefreshPinnedSectionListView extends PullToRefreshBase<PinnedListView> {

    public PullToRefreshPinnedSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedListView listView = new OverScrollPinnedSectionListView(this, context, attrs);
        // The wrapper keeps the id given in XML.
        listView.setId(View.NO_ID);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        // Goes through PinnedListView.setAdapter so that the header observer is hooked up.
        getRefreshableView().setAdapter(adapter);
    }

    /** Starts a refresh from code: shows the refreshing label and calls the refresh listener. */
    public void DoRefresh() {
        setRefreshing(true);
        callRefreshListener();
    }

    public void setHeaderAndFooterTextColor(int color) {
        headerLayout.setTextColor(color);
        footerLayout.setTextColor(color);
    }

    @Override
    protected boolean isReadyForPullStart() {
        PinnedListView view = getRefreshableView();
        // An empty list counts as at its start; otherwise row 0 must be shown with its top not
        // above the top padding.
        return view.getChildCount() == 0
                || view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        PinnedListView view = getRefreshableView();
        int count = view.getChildCount();
        // An empty list counts as at its end; otherwise the last row must be shown with its bottom
        // inside the bottom padding.
        return count == 0 || view.getLastVisiblePosition() == view.getCount() - 1
                && view.getChildAt(count - 1).getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
