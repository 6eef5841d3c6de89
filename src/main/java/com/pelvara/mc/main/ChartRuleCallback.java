/*
 * Receives one favourite chart's rule data and hands it to a new ChartLoadTask; which callback
 * fires decides whether that task takes its success or its failure path.
 */
package com.pelvara.mc.main;

import com.google.gson.JsonObject;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.net.ResponseCallback;

/**
 * 图内的Rule请求
 */
class ChartRuleCallback implements ResponseCallback {
    final ChartListApiCallback parent;
    final ChartModel model;
    ChartRuleCallback(ChartListApiCallback parent, ChartModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void onSuccess(String requestId, JsonObject data) {
        // The request id goes in as params[0] for saving.
        new ChartLoadTask(parent.activity, model, data, true).execute(requestId);
    }

    @Override
    public void onFailure(String requestId, String error) {
        // Passes no params, which the failure branch of ChartLoadTask does not read.
        new ChartLoadTask(parent.activity, model, null, false).execute();
    }

}
