/*
 * Receives the parsed city list after map base data was downloaded. It always dismisses the
 * loading indicator first. Only a non-null list is rendered, through the fragment held by the
 * parent handler.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.color.CityDataCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.mcchart.map.CityModel;

import java.util.ArrayList;

class MapBaseDataCityCallback implements CityDataCallback {
    final MapBaseDataResponseHandler parent;

    MapBaseDataCityCallback(MapBaseDataResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onCityDataLoaded(ArrayList<CityModel> list, boolean buttonHide) {
        LoadingUtils.dismiss();
        if (list != null) {
            parent.fragment.renderMapData(list, buttonHide);
        }
    }
}
