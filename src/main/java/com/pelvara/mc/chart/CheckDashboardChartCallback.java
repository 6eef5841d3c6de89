/*
 * Handles one chart's data response during a dashboard check. A successful response either puts
 * the current model back unchanged or is processed into a new model by ChartModelProcessTask. A
 * failure is always processed into an error model. Progress message 1 goes to the owner's handler
 * only when the check is not refresh-only.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.JsonUtils;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.net.ResponseCallback;

class CheckDashboardChartCallback implements ResponseCallback {
    final ChartModel chart;
    final boolean hasFiltered;
    final int position;
    final CheckDashboardDataTask task;

    CheckDashboardChartCallback(CheckDashboardDataTask task, ChartModel chart, int position, boolean hasFiltered) {
        this.task = task;
        this.chart = chart;
        this.position = position;
        this.hasFiltered = hasFiltered;
    }

    @Override
    public void onSuccess(String chartId, JsonObject data) {
        boolean ready;
        // Here the response is not processed: the chart only has its base type cleared and is
        // shown again as it is.
        if (JsonUtils.isCacheEnabled(data)) {
            this.chart.setBaseType(false);
            this.task.owner.adapter.replaceChartModel(this.position, this.chart);
        } else {
            // The dashboard id check decides whether the data is built into the model or the model
            // becomes an error model.
            ready = ChartModelFactory.checkChartModelWithDashboardId(data, this.task.owner.dashboard.getDashboardId());
            new ChartModelProcessTask(this.task.owner, this.chart, this.position, data, this.hasFiltered, ready).executeOnExecutor(this.task.owner.executor, new String[]{chartId});
        }
        if (!this.task.refreshOnly) {
            this.task.owner.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFailure(String chartId, String message) {
        if (!this.task.refreshOnly) {
            new ChartModelProcessTask(this.task.owner, this.chart, this.position, null, false, false).executeOnExecutor(this.task.owner.executor, new String[0]);
            this.task.owner.handler.sendEmptyMessage(1);
            return;
        }
        new ChartModelProcessTask(this.task.owner, this.chart, this.position, null, true, false).executeOnExecutor(this.task.owner.executor, new String[0]);
    }
}
