package com.pelvara.mc.chart;

/**
 * Mutable width and height pair tied to one McTableView: the original size of a table cell,
 * stored on the cell so that zooming scales from it.
 */
class CellSize {
    final McTableView table;
    public int width;
    public int height;

    public CellSize(McTableView table, int width, int height) {
        this.table = table;
        this.width = width;
        this.height = height;
    }
}
