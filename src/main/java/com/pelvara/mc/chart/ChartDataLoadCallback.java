/*
 * Receives reloaded chart data for ChartFragmentActivity. For GIS maps it keeps the activity's
 * current model; for other types it builds a model from the response, rule id and type. It stores
 * that model at level 0 through the dashboard manager and passes the caller's callback along to
 * the save.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.Callback;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.type.ChartType;

/**
 * Callback for chart data loading
 */
class ChartDataLoadCallback implements ResponseCallback {

    final ChartFragmentActivity activity;
    final Callback callback;

    ChartDataLoadCallback(ChartFragmentActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String sourceTag, JsonObject data) {
        ChartModel chartModel;
        ChartType chartType = activity.chartModel.getChartType();

        // GIS map charts reuse the activity's model as it is and do not parse the response.
        if (chartType == ChartType.CHART_TYPE_GIS_MAP) {
            chartModel = activity.chartModel;
        } else {
            chartModel = ChartModelFactory.getChartModelWithRuleId(data,
                    activity.chartModel.getRuleId(), activity.chartModel.getType());
        }

        // The caller's callback goes into the save call instead of being invoked here.
        activity.dashboardManager.saveChartAtLevel(chartModel, sourceTag,
                0, callback);
    }

    /**
     * The caller's callback still runs, so a loader shown for the reload is dismissed.
     */
    @Override
    public void onFailure(String code, String message) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
