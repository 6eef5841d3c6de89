/*
 * Runs after the delay posted when a freeze split is chosen: it hides the loading indicator, then
 * opens the chart fragment's description.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

class FreezeDelayRunnable implements Runnable {

    final TableFreezeMenuListener menuListener;

    FreezeDelayRunnable(TableFreezeMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void run() {
        LoadingUtils.dismiss();
        menuListener.freezeListener.chartFragment.openDescription();
    }
}
