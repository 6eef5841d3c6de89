package com.pelvara.mc.chart;

/**
 * Scrolls the table to the horizontal offset given at construction, keeping the current vertical
 * offset.
 */
class TableScrollXRunnable implements Runnable {
    final McTableView table;
    final int scrollX;

    TableScrollXRunnable(McTableView table, int scrollX) {
        this.table = table;
        this.scrollX = scrollX;
    }

    @Override
    public void run() {
        table.scrollTo(scrollX, table.getScrollY());
    }
}
