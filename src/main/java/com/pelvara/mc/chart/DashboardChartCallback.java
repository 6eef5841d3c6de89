/*
 * Handles one chart's data response after a full dashboard load. Success and failure both start a
 * ChartModelProcessTask for the chart's position. Both send progress message 1 to the owner's
 * handler, so each requested chart reports once per callback.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.net.ResponseCallback;

class DashboardChartCallback implements ResponseCallback {
    final ChartModel chart;
    final DashboardModel dashboard;
    final int position;
    final DashboardDataProcessTask task;

    DashboardChartCallback(DashboardDataProcessTask task, DashboardModel dashboard, ChartModel chart, int position) {
        this.task = task;
        this.dashboard = dashboard;
        this.chart = chart;
        this.position = position;
    }

    @Override
    public void onSuccess(String chartId, JsonObject data) {
        // The response is checked against this dashboard's id; the result becomes the task's ready
        // flag, which picks between a built model and an error model.
        boolean checkChartModelWithDashboardId = ChartModelFactory.checkChartModelWithDashboardId(data, this.dashboard.getDashboardId());
        new ChartModelProcessTask(this.task.owner, this.chart, this.position, data, false, checkChartModelWithDashboardId).executeOnExecutor(this.task.owner.executor, new String[]{chartId});
        this.task.owner.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFailure(String chartId, String message) {
        // With no data and no chart id argument, the task only makes an error model and never
        // reads the url argument.
        new ChartModelProcessTask(this.task.owner, this.chart, this.position, null, false, false).executeOnExecutor(this.task.owner.executor, new String[0]);
        this.task.owner.handler.sendEmptyMessage(1);
    }
}
