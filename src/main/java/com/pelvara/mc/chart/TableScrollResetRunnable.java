package com.pelvara.mc.chart;

/**
 * Scrolls the table back to horizontal offset 0, keeping the current vertical offset.
 */
class TableScrollResetRunnable implements Runnable {
    final McTableView table;

    TableScrollResetRunnable(McTableView table) {
        this.table = table;
    }

    @Override
    public void run() {
        table.scrollTo(0, table.getScrollY());
    }
}
