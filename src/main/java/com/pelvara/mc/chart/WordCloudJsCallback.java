/*
 * Handles notices from the word cloud page: after initialization it posts a data runnable 500 ms
 * later, and on selection it looks up the first selected word's x index and updates the detail for
 * it.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class WordCloudJsCallback implements JsonResultCallback {

    final WordCloudChartFragment chartFragment;

    WordCloudJsCallback(WordCloudChartFragment chartFragment) {
        this.chartFragment = chartFragment;
    }

    @Override
    public void onResult(String noticeType, JsonObject data, String jsCallback) {
        if (noticeType.equals("initialized")) {
            chartFragment.webView.postDelayed(new WordCloudDataRunnable(this), 500);
        } else if (noticeType.equals("selectChartItems")) {
            final JsonArray d = data.get("items").getAsJsonArray();
            // An empty selection leaves the detail as it is; when several words are selected, only
            // the first counts.
            if (d.size() > 0) {
                String name = d.get(0).getAsJsonObject().get("text").getAsString();
                int i = chartFragment.chartModel.findXIndex(name);
                chartFragment.updateDetail(i);
            }
        }
    }
}
