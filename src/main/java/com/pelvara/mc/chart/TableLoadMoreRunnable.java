/*
 * Performs the delayed load-more: it requests more chart data, queues a refresh of the body cells,
 * restores the load-more view's text and clickability, then schedules scroll resets for both
 * scroll views.
 */
package com.pelvara.mc.chart;

import android.view.View;

import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

class TableLoadMoreRunnable implements Runnable {

    final TableLoadMoreClickListener loadMoreListener;

    TableLoadMoreRunnable(TableLoadMoreClickListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void run() {
        loadMoreListener.chartFragment.requestChartData(true);

        loadMoreListener.chartFragment.leftTableView.post(new TableRefreshRunnable(this));

        loadMoreListener.chartFragment.loadMoreView.setText(
                Utils.getResources().getString(R.string.table_load_more));
        loadMoreListener.chartFragment.loadMoreView.setClickable(true);
        // The view is hidden after being reset; the scroll listener shows it again when the user
        // next reaches the bottom.
        loadMoreListener.chartFragment.loadMoreView.setVisibility(View.GONE);

        loadMoreListener.chartFragment.scheduleScrollReset(loadMoreListener.chartFragment.leftScrollView);
        loadMoreListener.chartFragment.scheduleScrollReset(loadMoreListener.chartFragment.rightScrollView);
    }
}
