/*
 * Handles the reply to saving warning settings. On success it returns the edited warningList under
 * "warning_data" with result code 1001, then finishes the activity with its animation. On failure
 * it dismisses the loader.
 */
package com.pelvara.mc.chart;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

/**
 * Callback for warning setting save
 */
class WarningSettingCallback implements ResponseCallback {

    final ChartWarningSettingActivity activity;

    WarningSettingCallback(ChartWarningSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String tag, JsonObject data) {
        // Nothing happens when the activity's context is null.
        if (activity.context != null) {
            Intent result = new Intent();
            Bundle extras = new Bundle();
            extras.putSerializable("warning_data", activity.warningList);
            result.putExtras(extras);
            activity.setResult(1001, result);
            activity.finishWithAnimation();
        }
    }

    @Override
    public void onFailure(String code, String message) {
        LoadingUtils.dismiss();
        if (activity.context != null && "11".equals(code)) {
        }
    }
}
