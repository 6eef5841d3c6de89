/*
 * Handles the result of reading stored city JSON for a map chart. A null result turns the chart
 * into an error chart. Otherwise the JSON goes to a CityDataLoadTask whose CityListCallback caches
 * the models.
 */
package com.pelvara.mc.adapter;

import com.pelvara.mc.color.CityDataLoadTask;
import com.pelvara.mc.color.JsonReadCallback;
import com.pelvara.mc.color.MapDataHelper;
import com.pelvara.mc.model.MapChartModel;

import java.util.Objects;

class MapCityCallback implements JsonReadCallback {

	final ChartListAdapter owner;
	final String cityKey;
	final String requestKey;
	final MapChartModel chartModel;

	MapCityCallback(ChartListAdapter owner, String cityKey, MapChartModel chartModel, String requestKey) {
		this.owner = owner;
		this.cityKey = cityKey;
		this.chartModel = chartModel;
		this.requestKey = requestKey;
	}

	@Override
	public void onReadComplete(String jsonString) {

		// A null result clears only requestedKeys for this city, and the list is not refreshed
		// here.
		if (jsonString == null) {
			owner.requestedKeys.remove(cityKey);
			chartModel.toErrorChartModel();

		} else {
			// The task is keyed by requestKey, and CityListCallback later caches the models under
			// that same key.
			CityDataLoadTask task = new CityDataLoadTask(Objects.requireNonNull(new MapDataHelper()), requestKey, false, new CityListCallback(this));
			task.execute(jsonString);
		}
	}
}
