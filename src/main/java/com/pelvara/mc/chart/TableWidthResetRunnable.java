/*
 * Resets the left table view's width to match its parent; setting the layout params again makes
 * the view lay itself out at the new width.
 */
package com.pelvara.mc.chart;

import android.view.ViewGroup;

class TableWidthResetRunnable implements Runnable {

    final TableFragment chartFragment;

    TableWidthResetRunnable(TableFragment chartFragment) {
        this.chartFragment = chartFragment;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams lparams = chartFragment.leftTableView.getLayoutParams();
        lparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        chartFragment.leftTableView.setLayoutParams(lparams);
    }
}
