/*
 * Follows the same flow as ChartDataLoadCallback: it keeps the current model for GIS maps and
 * otherwise builds one from the response. The model is stored at level 1 with no completion
 * callback, and failures are ignored.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.type.ChartType;

/**
 * Callback for chart data loading without a completion callback
 */
class ChartDataLoadCallbackNoFinish implements ResponseCallback {

    final ChartFragmentActivity activity;

    ChartDataLoadCallbackNoFinish(ChartFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String sourceTag, JsonObject data) {
        ChartModel chartModel;
        ChartType chartType = activity.chartModel.getChartType();

        if (chartType == ChartType.CHART_TYPE_GIS_MAP) {
            chartModel = activity.chartModel;
        } else {
            chartModel = ChartModelFactory.getChartModelWithRuleId(data,
                    activity.chartModel.getRuleId(), activity.chartModel.getType());
        }

        // Uses level 1, where ChartDataLoadCallback uses level 0, and hands no callback to the
        // save.
        activity.dashboardManager.saveChartAtLevel(chartModel, sourceTag,
                1, null);
    }

    @Override
    public void onFailure(String code, String message) {
    }
}
