/*
 * Behaves the same as FilterValueLoadCallback: a successful response goes to handleFilterOptions
 * with the same model, adapter and popup. A failure is ignored and triggers no dismissal, toast or
 * state change.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mc.adapter.FilterMultiSelectAdapter;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.ChartFilterDialog;

class FilterValueLoadCallbackAlt implements ResponseCallback {

    private final ChartFilterActivity activity;
    private final FilterModel model;
    private final FilterMultiSelectAdapter adapter;
    private final ChartFilterDialog popup;

    FilterValueLoadCallbackAlt(ChartFilterActivity activity, FilterModel model, FilterMultiSelectAdapter adapter, ChartFilterDialog popup) {
        this.activity = activity;
        this.model = model;
        this.adapter = adapter;
        this.popup = popup;
    }

    @Override
    public void onSuccess(String uid, JsonObject json) {
        activity.handleFilterOptions(json, model, adapter, popup);
    }

    @Override
    public void onFailure(String errorMsg, String errorCode) {
    }
}
