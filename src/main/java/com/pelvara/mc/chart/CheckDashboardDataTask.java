/*
 * Compares a freshly fetched dashboard response with the stored dashboard JSON. If they are equal,
 * it returns a new DashboardModel with the same ids, type and source. Otherwise it updates the
 * owner's dashboard, and also the stored JSON unless refreshOnly is set. On the UI thread it shows
 * the charts and requests data for each chart with CheckDashboardChartCallback, passing each
 * chart's update time.
 */
package com.pelvara.mc.chart;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonObject;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.TableChartModel;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.type.ChartType;

import java.util.ArrayList;
import java.util.HashMap;

class CheckDashboardDataTask extends AsyncTask<JsonObject, Void, DashboardModel> {
    private ArrayList<ChartModel> chartList;
    private boolean dataChanged = false;
    final DashboardFragment owner;
    boolean refreshOnly;
    private int type;

    public CheckDashboardDataTask(DashboardFragment owner, boolean refreshOnly, int type) {
        this.owner = owner;
        this.refreshOnly = refreshOnly;
        this.type = type;
    }

    @Override
    protected DashboardModel doInBackground(JsonObject... data) {
        JsonObject response = data[0];
        String sourceDataJson = this.owner.chartManager.readDashboardJson(this.owner.dashboard);
        DashboardModel dashboard;
        // The comparison is on the full JSON text, so any difference at all, even in a single
        // value, counts as changed.
        if (sourceDataJson.equals(response.toString())) {
            dashboard = new DashboardModel();
            dashboard.setType(this.type);
            dashboard.copyId(this.owner.dashboard);
            dashboard.setSourceData(response);
            Log.d("CheckDashboardData", "doInBackground end");
            return dashboard;
        }
        // A refresh-only check leaves the stored JSON untouched, though the in-memory dashboard
        // still takes the new response.
        if (!this.refreshOnly) {
            this.owner.chartManager.updateDashboardJson(this.owner.dashboard, response);
        }
        this.owner.dashboard.setType(this.type);
        this.owner.dashboard.setSourceData(response);
        this.dataChanged = true;
        Log.d("CheckDashboardData", "doInBackground end");
        return this.owner.dashboard;
    }

    @Override
    protected void onPostExecute(DashboardModel result) {
        Log.d("CheckDashboardData", "onPostExecute start");
        this.owner.refreshLayout.onRefreshComplete();
        // Requests are built from the owner's dashboard charts, while showCharts gets the returned
        // model's charts. When nothing changed, these are two separate models.
        this.owner.charts = this.owner.dashboard.getChartArray();
        this.chartList = result.getChartArray();
        // Counters are reset before any request is sent, so callback messages count from zero.
        // totalCount includes text boxes.
        this.owner.loadedCount = 0;
        this.owner.totalCount = this.chartList.size();
        if (this.dataChanged) {
            this.owner.showCharts(this.chartList, true);
        } else {
            this.owner.showCharts(this.chartList, true);
        }
        // With no charts, no request or message follows, so refreshing is allowed again at once.
        if (this.owner.charts == null || this.owner.charts.size() <= 0) {
            this.owner.canRefresh = true;
        } else {
            int count = this.owner.charts.size();
            for (int i = 0; i < count; i++) {
                ChartModel model = (ChartModel) this.owner.charts.get(i);
                Log.d("CheckDashboardData", "chartType: " + model.getChartType().name());
                // Text boxes have no data to fetch and send no request.
                if (!(model.getChartType() == ChartType.CHART_TYPE_TEXTBOX)) {
                    // Only table charts send their own sort map; every other chart sends an empty
                    // one.
                    HashMap sort = model instanceof TableChartModel ? ((TableChartModel) model).getTbSort() : new HashMap();
                    // The index i goes to the callback so the result replaces the right adapter
                    // slot; hasFiltered marks the rebuilt model with the filtered suffix.
                    this.owner.dataManager.getChartDataWithFilters(this.owner.dashboard.getDashboardId(), this.owner.dashboard.getRelatedFilterModels(model.getChartId()), model.getChartId(), model.getRuleId(), model.getPreLevelDrillFid(), model.getDrillVals(), "", sort, model.getChartUpdateTime(), new CheckDashboardChartCallback(this, model, i, this.owner.dashboard.hasFiltered(model.getChartId())));
                } else {
                    // A text box has no data to load: it counts as loaded at once.
                    this.owner.handler.sendEmptyMessage(1);
                }
            }
        }
        Log.d("CheckDashboardData", "onPostExecute end");
    }
}
