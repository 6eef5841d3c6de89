package com.pelvara.mc.main;

import com.google.gson.JsonObject;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.net.ResponseCallback;

/**
 * 版本升级请求回调。
 */
class VersionCheckCallback implements ResponseCallback {

    final MainActivity activity;

    VersionCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String requestId, JsonObject data) {
        // All three fields must be present; otherwise the response is reported and no update check
        // runs.
        if (!data.has("version") || !data.has("force_update") || !data.has("log")) {
            CrashReporter.getInstance().reportResponseError(data, "version", "force_update", "log");
            return;
        }
        String version = data.get("version").getAsString();
        boolean forceUpdate = data.get("force_update").getAsBoolean();
        String log = data.get("log").getAsString();
        activity.checkAppUpdate(version, log, forceUpdate, false);
    }

    @Override
    public void onFailure(String requestId, String error) {

    }

}
