package com.pelvara.mc.chart;

/**
 * Scrolls the table horizontally to the measured width of its first child, keeping the current
 * vertical offset.
 */
class TableScrollEndRunnable implements Runnable {
    final McTableView table;

    TableScrollEndRunnable(McTableView table) {
        this.table = table;
    }

    @Override
    public void run() {
        table.scrollTo(table.getChildAt(0).getMeasuredWidth(), table.getScrollY());
    }
}
