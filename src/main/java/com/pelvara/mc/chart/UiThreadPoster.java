/*
 * Can run on any thread and hands the fragment refresh to the UI thread through
 * ChartRefreshRunnable.
 */
package com.pelvara.mc.chart;

class UiThreadPoster implements Runnable {
    final ChartFragment fragment;

    UiThreadPoster(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // ChartRefreshRunnable reaches the fragment through this poster's field.
        fragment.activity.runOnUiThread(new ChartRefreshRunnable(this));
    }
}
