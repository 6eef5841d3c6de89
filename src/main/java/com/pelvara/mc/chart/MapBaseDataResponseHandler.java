package com.pelvara.mc.chart;

import android.widget.Toast;

import com.pelvara.mc.color.CityDataLoadTask;
import com.pelvara.mc.color.MapDataHelper;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Objects;

import org.apache.http.Header;

/**
 * Handles the download of map base data when no local copy exists. On failure it dismisses the
 * loading indicator and shows a short toast. On success it parses the text in a CityDataLoadTask
 * whose result goes to MapBaseDataCityCallback, and it also writes the raw response to the local
 * file named by cacheKey, so later loads read that file.
 */
class MapBaseDataResponseHandler extends TextHttpResponseHandler {
    final MapChartFragment fragment;
    final String cacheKey;
    /**
     * True for bubble maps. The parse task receives the inverse of this flag.
     */
    final boolean bubbleMap;

    MapBaseDataResponseHandler(MapChartFragment fragment, String charset, String cacheKey, boolean bubbleMap) {
        super(charset);
        this.fragment = fragment;
        this.cacheKey = cacheKey;
        this.bubbleMap = bubbleMap;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
        LoadingUtils.dismiss();
        Toast.makeText(fragment.getActivity(), "地图基础数据请求错误~", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        new CityDataLoadTask(Objects.requireNonNull(new MapDataHelper()), cacheKey, !bubbleMap, new MapBaseDataCityCallback(this))
                .execute(responseString);
        // The file write is started after the parse task and does not wait for it.
        MapDataHelper.writeJsonToFile(cacheKey, responseString, null);
    }
}
