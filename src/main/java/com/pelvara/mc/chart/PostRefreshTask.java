/*
 * Runnable posted by ChartRefreshTask that refreshes the body cells of both table views through
 * the task's owner chain.
 */
package com.pelvara.mc.chart;

class PostRefreshTask implements Runnable {

    final ChartRefreshTask owner;

    PostRefreshTask(ChartRefreshTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.fragment.tableView.refreshBodyCells();
        owner.owner.fragment.tableViewSecond.refreshBodyCells();
    }
}
