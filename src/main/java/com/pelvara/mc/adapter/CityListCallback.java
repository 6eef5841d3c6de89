/*
 * Receives the parsed city models for a MapCityCallback request, caches them in the owning
 * adapter, clears the pending marks and refreshes the list.
 */
package com.pelvara.mc.adapter;

import com.pelvara.mc.color.CityDataCallback;
import com.pelvara.mcchart.map.CityModel;

import java.util.ArrayList;

class CityListCallback implements CityDataCallback {

	final MapCityCallback parent;

	CityListCallback (MapCityCallback parent) {
		this.parent = parent;
	}


	@Override
	public void onCityDataLoaded(ArrayList<CityModel> list, boolean loadedFromLocal) {
		// The first list stored under requestKey is kept, so a later result for the same key does
		// not replace it. loadingKeys and requestedKeys are cleared by cityKey instead.
		if (!parent.owner.cityModelsByKey.containsKey(parent.requestKey)) {
			parent.owner.cityModelsByKey.put(parent.requestKey, list);
		}
		parent.owner.loadingKeys.remove(parent.cityKey);
		parent.owner.requestedKeys.remove(parent.cityKey);
		parent.owner.notifyDataSetChanged();
	}
}
