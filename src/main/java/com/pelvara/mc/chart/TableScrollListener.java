/*
 * Touch listener on a table scroll view that shows the load-more view when the user drags to the
 * bottom while the fragment has many rows, and hides it otherwise.
 */
package com.pelvara.mc.chart;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class TableScrollListener implements View.OnTouchListener {

    final TableFragment table;

    TableScrollListener(TableFragment table) {
        this.table = table;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming the down event keeps the view's own touch handling from receiving it;
                // every other action returns false and reaches it.
                return true;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE: {
                final int y = v.getScrollY();
                final int height = v.getHeight();
                // For a ScrollView the bottom is its child's measured height: scroll 700 plus
                // height 300 against a 1000 child reaches it. For other views the bottom is the
                // height, so any scroll of zero or more passes.
                final int bottom = v instanceof ScrollView
                        ? ((ScrollView) v).getChildAt(0).getMeasuredHeight() : height;
                if (table.hasManyRows && y + height >= bottom) {
                    table.loadMoreView.setVisibility(View.VISIBLE);
                } else if (table.loadMoreView.getVisibility() == View.VISIBLE) {
                    table.loadMoreView.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return false;
    }
}
