/*
 * Handles the reply to a drill-down request at one category index. It builds the drill model from
 * the current chart, caches it under its drill level and opens a navigation entry labelled with
 * the category drilled into. On failure drilling is allowed again.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

class DrillDownCallback implements ResponseCallback {
    final ChartFragment fragment;
    /**
     * Position in the current chart's category values that was drilled; it indexes the formatted
     * value arrays below.
     */
    final int drillIndex;

    DrillDownCallback(ChartFragment fragment, int drillIndex) {
        this.fragment = fragment;
        this.drillIndex = drillIndex;
    }

    @Override
    public void onSuccess(String requestKey, JsonObject json) {
        ChartModel drillChartModel = ChartModelFactory.getChartModelWithRuleId(json,
                fragment.chartModel.getRuleId(), fragment.chartModel.getType());
        // Drill info is set from the parent model before caching, so getDrillLevel below reads the
        // new level.
        drillChartModel.setDrillInfo(fragment.chartModel, drillIndex);

        ProjectDataCache.getInstance(fragment.context).cacheDrillChart(drillChartModel,
                drillChartModel.getDrillLevel());

        String drillName;
        String drillValue;
        // Dual-category charts label the step with the parent category name and value; other
        // charts use the category itself.
        if (fragment.chartModel.isDualCategory()) {
            drillName = fragment.chartModel.getParentCategoryName();
            drillValue = fragment.chartModel.getParentFormattedDetailCategoryValueArray().get(drillIndex);
        } else {
            drillName = fragment.chartModel.getCategoryName();
            drillValue = fragment.chartModel.getFormattedDetailCategoryValueArray().get(drillIndex);
        }
        fragment.openNavigation(fragment, drillChartModel, drillName, drillValue);

        LoadingUtils.dismiss();
    }

    @Override
    public void onFailure(String requestKey, String msg) {
        LoadingUtils.dismiss();
        // drillEnabled goes back to true so another drill can be started after a failed request.
        fragment.drillEnabled = true;
    }
}
