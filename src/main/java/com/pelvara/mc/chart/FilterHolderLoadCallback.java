/*
 * Loads filter ranges into the chart's filter holder when a response arrives and then rebuilds the
 * filter list from them. The loading indicator is dismissed on both success and failure.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

class FilterHolderLoadCallback implements ResponseCallback {
    private final ChartFilterActivity activity;

    FilterHolderLoadCallback(ChartFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String uid, JsonObject json) {
        // 填充range
        activity.chart.getFilterHolder().fillChildrenFilterRange(json, true);

        // 刷新筛选项
        activity.adapter.setModels(activity.chart.getFilterList());
        // The holder is filled before setModels, so the refreshed list shows the new ranges.
        LoadingUtils.dismiss();
    }

    @Override
    public void onFailure(String errorMsg, String errorCode) {
        LoadingUtils.dismiss();
    }
}
