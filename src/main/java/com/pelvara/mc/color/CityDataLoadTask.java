/*
 * Parses a map JSON string into city models off the UI thread and hands them to a CityDataCallback
 * on the UI thread. The first execute argument is the JSON text. The parent id goes to
 * MapDataHelper.parseCityModels as the chart instance id, and fromLocal is passed back unchanged.
 */
package com.pelvara.mc.color;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvara.mcchart.map.CityModel;

import java.util.ArrayList;

public class CityDataLoadTask extends AsyncTask<String, Void, ArrayList<CityModel>> {
    private CityDataCallback resultCallback;
    private String parentId;
    private boolean fromLocal;

    public CityDataLoadTask(MapDataHelper helper, String parentId, boolean fromLocal, CityDataCallback callback) {
        this.parentId = parentId;
        this.fromLocal = fromLocal;
        this.resultCallback = callback;
    }

    @Override
    protected ArrayList<CityModel> doInBackground(String... params) {
        return parseInBackground(params);
    }

    protected ArrayList<CityModel> parseInBackground(String... params) {
        // Only params[0] is read, so execute must get at least one string.
        String data = params[0];
        ArrayList<CityModel> cityList = null;
        try {
            Gson gson = new Gson();
            cityList = MapDataHelper.parseCityModels(gson.fromJson(data, JsonObject.class), parentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityList;
    }

    @Override
    protected void onPostExecute(ArrayList<CityModel> cityModels) {
        deliverResult(cityModels);
    }

    protected void deliverResult(ArrayList<CityModel> cityList) {
        if (resultCallback != null) {
            resultCallback.onCityDataLoaded(cityList, fromLocal);
        }
    }
}
