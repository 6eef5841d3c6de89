/*
 * Copies the left table's height onto the split shadow; the height is read when this runs, so it
 * matches only once the left table has been laid out.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.report.ViewUtils;

class TableHeightRunnable implements Runnable {

    final TableFragment chartFragment;

    TableHeightRunnable(TableFragment chartFragment) {
        this.chartFragment = chartFragment;
    }

    @Override
    public void run() {
        final int h = chartFragment.leftTableView.getHeight();
        ViewUtils.setHeight(chartFragment.splitShadow, h);
    }
}
