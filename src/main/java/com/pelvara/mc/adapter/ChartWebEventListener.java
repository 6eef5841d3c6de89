/*
 * Listens for result messages from a chart web view and loads the chart's data JSON into that view
 * once it reports "initialized".
 */
package com.pelvara.mc.adapter;

import com.google.gson.JsonObject;
import com.pelvara.mc.chart.JsonResultCallback;
import com.pelvara.mc.chart.McWebView;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.WordCloudChartModel;

class ChartWebEventListener implements JsonResultCallback {

	final ChartListAdapter owner;
	final McWebView webView;
	final ChartModel chartModel;

	ChartWebEventListener ( ChartListAdapter owner, McWebView webView, ChartModel chartModel ) {
		this.owner = owner;
		this.webView = webView;
		this.chartModel = chartModel;
	}

	@Override
	public void onResult(String type, JsonObject data, String message) {
		// Only the "initialized" type is acted on, and the data and message arguments are ignored.
		// The model must be a WordCloudChartModel, or the cast throws ClassCastException.
		if (type.equals("initialized")) {
			webView.loadChartData(((WordCloudChartModel) chartModel).getDataJson());
		}
	}
}
