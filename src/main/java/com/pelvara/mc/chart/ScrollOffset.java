package com.pelvara.mc.chart;

/**
 * Mutable horizontal and vertical offset pair tied to one McTableView.
 */
class ScrollOffset {
    final McTableView table;
    public int offsetX;
    public int offsetY;

    public ScrollOffset(McTableView table, int offsetX, int offsetY) {
        this.table = table;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
