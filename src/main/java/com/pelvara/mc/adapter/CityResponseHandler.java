package com.pelvara.mc.adapter;

import com.pelvara.mc.color.CityDataLoadTask;
import com.pelvara.mc.color.MapDataHelper;
import com.pelvara.mc.model.ChartModel;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Objects;

import org.apache.http.Header;

/**
 * Handles downloaded city JSON: it is parsed under cityKey and also written to a file under that
 * key.
 */
class CityResponseHandler extends TextHttpResponseHandler {

	final ChartListAdapter owner;
	final String cityKey;
	final String requestKey;

	CityResponseHandler(ChartListAdapter owner, String s, String cityKey, String requestKey) {
		// s is the charset used to decode the response body.
		super(s);
		this.owner = owner;
		this.cityKey = cityKey;
		this.requestKey = requestKey;
	}

	/**
	 * As a failed file read does: every chart waiting for this city data becomes an error chart, and
	 * its loading and requested marks are cleared so the list shows the failure.
	 */
	@Override
	public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
		for (ChartModel model : owner.pendingModels.get(cityKey)) {
			model.toErrorChartModel();
		}
		owner.removePendingKeys(cityKey, null);
		owner.requestedKeys.remove(requestKey);
		owner.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(int i, Header[] headers, String s) {
		CityDataLoadTask task = new CityDataLoadTask(Objects.requireNonNull(new MapDataHelper()), cityKey, false, new CityListCallbackAlt(this));
		task.execute(s);
		MapDataHelper.writeJsonToFile(cityKey, s, null);
	}
}
