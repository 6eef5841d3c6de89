/*
 * Renders a word cloud in a web view that loads a bundled HTML page. Setup enables JavaScript and
 * zoom without on-screen controls, prefers the cache over the network, makes the background
 * transparent and attaches the word cloud JS bridge. The page gets chart data on model updates,
 * and its notices come back through the bridge.
 */
package com.pelvara.mc.chart;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;

import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.WordCloudChartModel;
import com.pelvara.me.R;

public class WordCloudChartFragment extends ChartFragment {

    McWebView webView;

    @Override
    protected void setupChartView() {
        super.setupChartView();

        webView = (McWebView) rootView.findViewById(R.id.chart);
        webView.setCanTouch(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        final String url = "file:///android_asset/bdp_webview/" + "wordcloud.html";
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(url);
        webView.setJsBridge(new WordCloudJsCallback(this), new Handler());
    }

    /**
     * Reports x data as present for every model.
     */
    @Override
    protected boolean hasXData() {
        return true;
    }

    /**
     * Every word uses the same frequency label as its series name, whatever the indexes.
     */
    @Override
    protected String getSeriesName(int seriesIndex, int xDataIndex) {
        return getString(R.string.word_cloud_frequency);
    }

    /**
     * The base update runs first; the JSON is then read from chartModel, cast to the word cloud
     * model, and loaded into the page.
     */
    @Override
    protected void onChartUpdated(ChartModel m) {
        super.onChartUpdated(m);
        webView.loadChartData(((WordCloudChartModel) chartModel).getDataJson());
    }

    @Override
    protected void showEmptyState() {
        rootView.findViewById(R.id.no_data_tv).setVisibility(View.VISIBLE);
    }

    /**
     * Left empty: drawing happens in the web page, fed from onChartUpdated.
     */
    @Override
    protected void showChartContent() {

    }
}
