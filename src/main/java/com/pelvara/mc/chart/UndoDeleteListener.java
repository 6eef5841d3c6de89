/*
 * Undo callback. When a row is pending deletion, it deselects that row's bean, removes the row
 * from the order list through its view, clears the pending state and updates the layout. With
 * nothing pending it does nothing.
 */
package com.pelvara.mc.chart;

import android.view.View;

import com.pelvara.mc.widgets.mcFavoriteAbout.UndoCallback;

class UndoDeleteListener implements UndoCallback {

    final TableChartAdSortActivity activity;

    UndoDeleteListener(TableChartAdSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void undoPendingDelete() {
        if (activity.currentSortBean != null) {
            activity.deselectBean(activity.currentSortBean);
            int index = activity.orderAdapter.getPosition(activity.currentSortBean);
            // Maps the adapter position to a child of the visible list: position 7 with first
            // visible position 5 gives child 2.
            View view = activity.orderListView.getChildAt(index - activity.orderListView.getFirstVisiblePosition());
            activity.orderAdapter.removeItem(view);
            activity.sortFlag = false;
            activity.currentSortBean = null;
            activity.updateLayout();
        }
    }
}
