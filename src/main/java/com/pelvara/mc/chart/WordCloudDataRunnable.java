/*
 * Loads the host fragment's word cloud data JSON into its web view. chartModel must be a
 * WordCloudChartModel, or the cast throws.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.model.WordCloudChartModel;

class WordCloudDataRunnable implements Runnable {
    private final WordCloudJsCallback host;

    WordCloudDataRunnable(WordCloudJsCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.chartFragment.webView.loadChartData(((WordCloudChartModel) host.chartFragment.chartModel).getDataJson());
    }
}
