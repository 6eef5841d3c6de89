/*
 * Rebuilds one chart after a global filter change on a background thread, caches it, and puts it
 * at its position in the owner's adapter.
 */
package com.pelvara.mc.chart;

import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;

class GlobalFilterChartTask extends AsyncTask<JsonObject, Void, ChartModel> {
    final DashboardFragment owner;
    private final int position;
    private final ChartModel sourceModel;
    private boolean filterRemoved;

    GlobalFilterChartTask(DashboardFragment owner, int chartPosition, ChartModel model, boolean removeFilter) {
        this.owner = owner;
        this.position = chartPosition;
        this.sourceModel = model;
        this.filterRemoved = removeFilter;
    }

    @Override
    protected ChartModel doInBackground(JsonObject... data) {
        // When filterRemoved is true, the model is built from data[0]. Otherwise an error-type
        // model is made and the data is not read.
        ChartModel valueModel = this.filterRemoved ? ChartModelFactory.getChartModelWithRuleId(data[0], this.sourceModel.getRuleId(), this.sourceModel.getType()) : this.sourceModel.createErrorTypeModel();
        // Copying the drill info keeps the chart's drill level and values in the new model.
        valueModel.copyDrillInfo(this.sourceModel);
        valueModel.setIdSuffix("global_filtered_chart_model_suffix");
        // The model is always cached here, whatever the owner's related filter flag is.
        this.owner.chartManager.cacheChart(valueModel);
        return valueModel;
    }

    @Override
    protected void onPostExecute(ChartModel model) {
        this.owner.adapter.replaceChartModel(this.position, model);
    }
}
