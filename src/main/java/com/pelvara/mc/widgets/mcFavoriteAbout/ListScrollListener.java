package com.pelvara.mc.widgets.mcFavoriteAbout;

import android.widget.AbsListView;

/**
 * Keeps a row drag going while the list scrolls under it: rows that scroll past the dragged one
 * are swapped with it, and an auto-scroll that stops at the edge is started again.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final ListViewOrder<?, ?> list;
    private int firstVisible = -1;
    private int visibleCount = -1;

    ListScrollListener(ListViewOrder<?, ?> list) {
        this.list = list;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && list.dragging && list.autoScrolling) {
            list.updateAutoScroll();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean moved = firstVisibleItem != firstVisible || visibleItemCount != visibleCount;
        firstVisible = firstVisibleItem;
        visibleCount = visibleItemCount;
        if (moved && list.dragging && list.dragItemId != -1) {
            list.swapIfNeeded();
        }
    }
}
