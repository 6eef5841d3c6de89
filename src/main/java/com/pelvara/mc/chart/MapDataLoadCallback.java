package com.pelvara.mc.chart;

import com.pelvara.mc.color.CityDataLoadTask;
import com.pelvara.mc.color.JsonReadCallback;
import com.pelvara.mc.color.MapDataHelper;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

import java.util.Objects;

/**
 * Takes the JSON read from the local map data file. A null read only dismisses the loading
 * indicator. Otherwise the text is parsed in a CityDataLoadTask, and the result goes to
 * MapCityListCallback.
 */
class MapDataLoadCallback implements JsonReadCallback {
    final MapChartFragment fragment;
    final String cacheKey;
    final boolean bubbleMap;

    MapDataLoadCallback(MapChartFragment fragment, String cacheKey, boolean bubbleMap) {
        this.fragment = fragment;
        this.cacheKey = cacheKey;
        this.bubbleMap = bubbleMap;
    }

    @Override
    public void onReadComplete(String json) {
        if (json == null) {
            LoadingUtils.dismiss();
        } else {
            // The parse task receives the inverse of bubbleMap.
            new CityDataLoadTask(Objects.requireNonNull(new MapDataHelper()), cacheKey, !bubbleMap, new MapCityListCallback(this))
                    .execute(json);
        }
    }
}
