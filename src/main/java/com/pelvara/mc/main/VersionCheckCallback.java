/*
 * Parses the version check response and passes the version, change log and force flag to
 * MainActivity.checkAppUpdate. A response missing version, force_update or log is reported and
 * dropped, and failed requests are ignored.
 */
package com.pelvara.mc.main;

import com.google.gson.JsonObject;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.net.ResponseCallback;

/**
 * 版本升级请求回调。
 */
class VersionCheckCallback implements ResponseCallback {

    final MainActivity activity;
    /** Whether an up-to-date version is reported too (the side menu's update check). */
    private final boolean showLatestTip;

    VersionCheckCallback(MainActivity activity) {
        // The one-argument form uses showLatestTip false.
        this(activity, false);
    }

    VersionCheckCallback(MainActivity activity, boolean showLatestTip) {
        this.activity = activity;
        this.showLatestTip = showLatestTip;
    }

    @Override
    public void onSuccess(String requestId, JsonObject data) {
        // All three fields are checked before any is read, because reading a missing field would
        // throw.
        if (!data.has("version") || !data.has("force_update") || !data.has("log")) {
            CrashReporter.getInstance().reportResponseError(data, "version", "force_update", "log");
            return;
        }
        String version = data.get("version").getAsString();
        boolean forceUpdate = data.get("force_update").getAsBoolean();
        String log = data.get("log").getAsString();
        activity.checkAppUpdate(version, log, forceUpdate, showLatestTip);
    }

    @Override
    public void onFailure(String requestId, String error) {

    }

}
