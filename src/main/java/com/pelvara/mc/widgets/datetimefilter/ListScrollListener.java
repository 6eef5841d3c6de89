/*
 * Updates the filter dialog's borders on every scroll. The top border hides while search is shown
 * or while the first item sits at the very top, and the bottom border hides once the last item is
 * in view.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    final ChartFilterDialog popup;

    ListScrollListener(ChartFilterDialog popup) {
        this.popup = popup;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean scrollToTop = false;
        if (firstVisibleItem == 0) {
            View itemTop = view.getChildAt(firstVisibleItem);
            if (itemTop != null && itemTop.getTop() == 0) {
                scrollToTop = true;
            }
        }
        popup.topBorder.setVisibility(popup.searchVisible || scrollToTop ? View.GONE : View.VISIBLE);

        boolean reachEnd = false;
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // With an empty list the index is -1, getChildAt returns null and the bottom border
            // stays visible.
            View itemBottom = view.getChildAt(visibleItemCount - 1);
            if (itemBottom != null) {
                int top = itemBottom.getTop();
                // the last item counts as fully shown within 7px
                int itemExpectHeight = top + itemBottom.getHeight() - 7;
                int itemRealHeight = view.getHeight();
                if (itemExpectHeight <= itemRealHeight) {
                    reachEnd = true;
                }
            }
        }
        popup.bottomBorder.setVisibility(reachEnd ? View.GONE : View.VISIBLE);
    }

}
