/*
 * Receives the parsed city models after CityResponseHandler downloads them. It caches the models,
 * clears that city's pending state and refreshes the list.
 */
package com.pelvara.mc.adapter;

import com.pelvara.mc.color.CityDataCallback;
import com.pelvara.mcchart.map.CityModel;

import java.util.ArrayList;

class CityListCallbackAlt implements CityDataCallback {

	final CityResponseHandler parent;

	CityListCallbackAlt (CityResponseHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onCityDataLoaded(ArrayList<CityModel> list, boolean loadedFromLocal) {
		// Any list already cached under cityKey is kept, so a repeated load does not overwrite it.
		if (!parent.owner.cityModelsByKey.containsKey(parent.cityKey)) {
			parent.owner.cityModelsByKey.put(parent.cityKey, list);
		}
		// removePendingKeys is handed the loaded list along with the key, while requestedKeys is
		// cleared by requestKey.
		parent.owner.removePendingKeys(parent.cityKey, list);
		parent.owner.requestedKeys.remove(parent.requestKey);
		parent.owner.notifyDataSetChanged();
	}
}
