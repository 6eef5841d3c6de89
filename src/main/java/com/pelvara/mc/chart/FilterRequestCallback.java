/*
 * Handles a filter-parameter reply for ChartFragment. When fillFilters returns true, the model is
 * cached at the fragment's data type and the chart state is refreshed. A failed request shows a
 * long error toast.
 */
package com.pelvara.mc.chart;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.me.R;

/**
 * Callback for filter parameter requests
 */
class FilterRequestCallback implements ResponseCallback {

    final ChartFragment fragment;
    final boolean needRefresh;

    FilterRequestCallback(ChartFragment fragment, boolean needRefresh) {
        this.fragment = fragment;
        this.needRefresh = needRefresh;
    }

    @Override
    public void onSuccess(String sourceTag, JsonObject data) {
        // A false result from fillFilters skips both the cache save and the refresh.
        if (fragment.fillFilters(data, fragment.chartModel, needRefresh)) {
            ProjectDataCache.getInstance(fragment.context).saveChartAtLevel(
                    fragment.chartModel, sourceTag, fragment.dataType, null);
            fragment.refreshChartState();
        }
    }

    @Override
    public void onFailure(String code, String message) {
        Toast.makeText(fragment.activity,
                fragment.context.getString(R.string.err_filter_request_failed),
                Toast.LENGTH_LONG).show();
    }
}
