package com.pelvara.mc.chart;

import com.pelvara.mc.color.CityDataCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.mcchart.map.CityModel;

import java.util.ArrayList;

/**
 * Receives the parsed city list when map data was read from the local file. It dismisses the
 * loading indicator and renders a non-null list through the fragment held by the parent callback.
 */
class MapCityListCallback implements CityDataCallback {
    final MapDataLoadCallback parentCallback;

    MapCityListCallback(MapDataLoadCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onCityDataLoaded(ArrayList<CityModel> list, boolean buttonHide) {
        LoadingUtils.dismiss();
        if (list != null) {
            LoadingUtils.dismiss();
            parentCallback.fragment.renderMapData(list, buttonHide);
        }
    }
}
