/*
 * Loads a dashboard from a fresh response. The response is always written as the stored dashboard
 * JSON, and the owner's dashboard takes it as its source. On the UI thread it resets the load
 * counters, updates the empty state and the share button, and requests data for each chart. Each
 * chart's response then goes through DashboardChartCallback.
 */
package com.pelvara.mc.chart;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonObject;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.TableChartModel;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.type.ChartType;

import java.util.HashMap;

class DashboardDataProcessTask extends AsyncTask<JsonObject, Void, DashboardModel> {
    final DashboardFragment owner;
    private int type;

    public DashboardDataProcessTask(DashboardFragment owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    protected DashboardModel doInBackground(JsonObject... data) {
        JsonObject response = data[0];
        // Unlike the check task, no comparison is made: the stored JSON is overwritten on every
        // run.
        this.owner.chartManager.updateDashboardJson(this.owner.dashboard, response);
        this.owner.dashboard.setType(this.type);
        this.owner.dashboard.setSourceData(response);
        Log.d("DashboardDataProcess", "doInBackground end");
        return this.owner.dashboard;
    }

    @Override
    protected void onPostExecute(DashboardModel dashboard) {
        this.owner.refreshLayout.onRefreshComplete();
        Log.d("DashboardDataProcess", "onPostExecute begin");
        this.owner.charts = dashboard.getChartArray();
        this.owner.loadedCount = 0;
        // totalCount counts text boxes too; they report at once below, while requested charts
        // report from their callback.
        this.owner.totalCount = this.owner.charts.size();
        this.owner.updateEmptyState(true);
        this.owner.updateShareButton(dashboard);
        int i;
        ChartModel model;
        HashMap sort;
        if (this.owner.charts.size() > 0) {
            int count = this.owner.charts.size();
            for (i = 0; i < count; i++) {
                model = (ChartModel) this.owner.charts.get(i);
                Log.d("DashboardDataProcess", "chartType: " + model.getChartType().name());
                // Text boxes send no request.
                if (!(model.getChartType() == ChartType.CHART_TYPE_TEXTBOX)) {
                    sort = model instanceof TableChartModel ? ((TableChartModel) model).getTbSort() : new HashMap();
                    // Unlike the check task, no chart update time is passed here.
                    this.owner.dataManager.getChartDataWithFilters(dashboard.getDashboardId(), dashboard.getRelatedFilterModels(model.getChartId()), model.getChartId(), model.getRuleId(), model.getPreLevelDrillFid(), model.getDrillVals(), "", sort, new DashboardChartCallback(this, dashboard, model, i));
                } else {
                    // A text box has no data to load: it counts as loaded at once.
                    this.owner.handler.sendEmptyMessage(1);
                }
            }
        } else {
            // No charts means no messages will arrive, so refreshing is re-enabled here.
            this.owner.canRefresh = true;
        }
        Log.d("DashboardDataProcess", "onPostExecute end");
    }
}
