/*
 * Runnable that asks the listener's fragment to reload chart data, queues a body-cell refresh on
 * the table view, then resets both scroll views.
 */
package com.pelvara.mc.chart;

class ChartRefreshTask implements Runnable {

    final LoadMoreClickListener owner;

    ChartRefreshTask(LoadMoreClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.requestChartData(true);

        // The refresh is posted to the table view's queue rather than run here, so it happens
        // after this method returns.
        owner.fragment.tableView.post(new PostRefreshTask(this));

        owner.fragment.postScrollReset(owner.fragment.scrollView);
        owner.fragment.postScrollReset(owner.fragment.scrollViewSecond);
    }
}
