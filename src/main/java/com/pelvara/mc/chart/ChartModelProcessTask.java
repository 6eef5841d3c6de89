/*
 * Builds the displayed model for one chart from its data response on a background thread, stores
 * it, then puts it in the owner's adapter on the UI thread. The dashboard callbacks create one
 * task per chart response, success or failure, and run it on the owner's executor.
 */
package com.pelvara.mc.chart;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonObject;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.type.ChartType;

class ChartModelProcessTask extends AsyncTask<String, Void, ChartModel> {
    final DashboardFragment owner;
    private JsonObject data;
    private ChartModel model;
    private int position;
    private boolean ready;
    private boolean sorted;

    ChartModelProcessTask(DashboardFragment owner, ChartModel model, int position, JsonObject data, boolean sorted, boolean ready) {
        this.owner = owner;
        this.model = model;
        this.position = position;
        this.data = data;
        this.sorted = sorted;
        this.ready = ready;
    }

    @Override
    protected ChartModel doInBackground(String... urlString) {
        // ready is false on a failed request or when the dashboard id check fails; the existing
        // model then becomes an error model in place.
        if (this.ready) {
            // A GIS map keeps its model object and only gets its update time and simplified form;
            // every other type is rebuilt from the data by rule id and type.
            if (this.model.getChartType() == ChartType.CHART_TYPE_GIS_MAP) {
                ChartModelFactory.setUpdateTimeForGISChartModel(this.data, this.model);
                this.model.toSimpleChartModel();
            } else {
                this.model = ChartModelFactory.getChartModelWithRuleId(this.data, this.model.getRuleId(), this.model.getType());
                if (this.sorted) {
                    this.model.setIdSuffix("global_filtered_chart_model_suffix");
                }
            }
        } else {
            this.model.toErrorChartModel();
        }
        Log.d("ChartModelProcessTask", "chartType: " + this.model.getChartType().name());
        int saveStrategy = this.owner.getRelatedFilterFlag(this.model);
        // Flag 0 saves through updateChart, flag 2 only caches, and any other value saves nothing.
        // Failure paths pass no arguments, and urlString[0] is read only when ready.
        if (saveStrategy == 0) {
            if (this.ready) {
                this.owner.chartManager.updateChart(this.model, urlString[0], null);
            } else {
                this.owner.chartManager.updateChart(this.model, "", null);
            }
        } else if (saveStrategy == 2) {
            this.owner.chartManager.cacheChart(this.model);
        }
        Log.d("ChartModelProcessTask", "doInBackground end");
        return this.model;
    }

    @Override
    protected void onPostExecute(ChartModel model) {
        // position is the chart's index in the owner's chart list, so this replaces the matching
        // adapter slot.
        this.owner.adapter.replaceChartModel(this.position, model);
        Log.d("ChartModelProcessTask", "onPostExecute end");
    }
}
