/*
 * Writes a dashboard's JSON in the background to the file named by ProjectDataCache.dashboardKey,
 * the file LoadDashboardTask reads back. No callback is run, so callers are not told when the
 * write ends.
 */
package com.pelvara.mc.color;

import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.pelvara.mc.model.common.DashboardModel;

class SaveDashboardTask extends AsyncTask<Object, Object, Object> {
    final ProjectDataCache cache;
    final DashboardModel dashboard;
    final JsonObject json;

    SaveDashboardTask(ProjectDataCache cache, DashboardModel dashboard, JsonObject json) {
        this.cache = cache;
        this.dashboard = dashboard;
        this.json = json;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String name = ProjectDataCache.dashboardKey(dashboard);
        String content = cache.createGson().toJson(json);
        cache.writeFile(name, content);
        return null;
    }
}
