/*
 * Refreshes the body cells of both the left and right table views; the load-more runnable posts it
 * onto the left table view after requesting more data.
 */
package com.pelvara.mc.chart;

class TableRefreshRunnable implements Runnable {

    final TableLoadMoreRunnable loadMoreRunnable;

    TableRefreshRunnable(TableLoadMoreRunnable loadMoreRunnable) {
        this.loadMoreRunnable = loadMoreRunnable;
    }

    @Override
    public void run() {
        loadMoreRunnable.loadMoreListener.chartFragment.leftTableView.refreshBodyCells();
        loadMoreRunnable.loadMoreListener.chartFragment.rightTableView.refreshBodyCells();
    }
}
