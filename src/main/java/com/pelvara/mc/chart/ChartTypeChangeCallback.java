/*
 * Handles the server reply after the chart type was changed. It builds a new model that keeps the
 * old rule id, type and drill info. If the chart type really changed, the fragment opens the model
 * as a drill chart; otherwise it updates the current view in place.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

class ChartTypeChangeCallback implements ResponseCallback {
    final ChartFragment fragment;

    ChartTypeChangeCallback(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String requestKey, JsonObject json) {
        ChartModel model = ChartModelFactory.getChartModelWithRuleId(json,
                fragment.chartModel.getRuleId(), fragment.chartModel.getType());
        model.copyDrillInfo(fragment.chartModel);
        // dataType is set to 2 for both outcomes below.
        fragment.dataType = 2;
        if (model.getChartType() != fragment.chartModel.getChartType()) {
            // The model is cached before openDrillChart is called, so the opened chart can use the
            // cached copy.
            ProjectDataCache.getInstance(fragment.context).cacheChart(model);
            fragment.openDrillChart(model);
        } else {
            fragment.onChartUpdated(model);
            // For the same chart type, the fragment swaps in the model and reloads the data with
            // true.
            fragment.loadChartData(true);
        }
        LoadingUtils.dismiss();
    }

    /**
     * On failure only the loading indicator is hidden; the fragment keeps its current model.
     */
    @Override
    public void onFailure(String requestKey, String msg) {
        LoadingUtils.dismiss();
    }
}
