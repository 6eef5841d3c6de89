/*
 * Delivers parsed city models and whether their source JSON was local.
 */
package com.pelvara.mc.color;

import com.pelvara.mcchart.map.CityModel;

import java.util.ArrayList;

public interface CityDataCallback {
    void onCityDataLoaded(ArrayList<CityModel> cityList, boolean fromLocal);
}
