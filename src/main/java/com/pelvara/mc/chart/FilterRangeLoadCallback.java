/*
 * Stores a filter's range from the response into the model and keeps the entries that were already
 * selected. Unless suppressed, it then reapplies the selection and opens the filter by its type.
 * If the response lacks "range", the error is reported and a toast is shown. A network failure
 * only dismisses the loading indicator.
 */
package com.pelvara.mc.chart;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.me.R;

class FilterRangeLoadCallback implements ResponseCallback {
    private final ChartFilterActivity activity;
    private final FilterModel model;
    private final boolean suppressRefresh;

    FilterRangeLoadCallback(ChartFilterActivity activity, FilterModel model, boolean suppressRefresh) {
        this.activity = activity;
        this.model = model;
        this.suppressRefresh = suppressRefresh;
    }

    @Override
    public void onSuccess(String uid, JsonObject json) {
        // 加载范围
        if (json.has("range")) {
            model.setRange(json.getAsJsonArray("range"), FilterModel.FilterRangeStrategy.RESERVE_SELECTED_RANGE);
            // suppressRefresh lets a caller load the range without re-applying the model
            // selection and opening the filter's dialog.
            if (!this.suppressRefresh) {
                activity.applyModelSelection(model);
                activity.showFilterByType(model);
            }
            LoadingUtils.dismiss();
        } else {
            // The error is reported and loading is dismissed before the toast, so the indicator
            // never stays over the message.
            CrashReporter.getInstance().reportResponseError(json, "range");
            LoadingUtils.dismiss();
            Toast.makeText(activity, activity.getString(R.string.err_filter_has_no_range), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(String errorMsg, String errorCode) {
        LoadingUtils.dismiss();
    }
}
