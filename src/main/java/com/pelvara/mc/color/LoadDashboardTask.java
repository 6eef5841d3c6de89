/*
 * Reads a dashboard's saved JSON in the background and reports it to a JsonResultCallback with a
 * success flag. The file name comes from ProjectDataCache.dashboardKey, the same key
 * SaveDashboardTask writes under, so this reads back what that task stored.
 */
package com.pelvara.mc.color;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvara.mc.model.common.DashboardModel;

class LoadDashboardTask extends AsyncTask<Object, Object, JsonObject> {
    final ProjectDataCache cache;
    final DashboardModel dashboard;
    final JsonResultCallback callback;

    LoadDashboardTask(ProjectDataCache cache, DashboardModel dashboard, JsonResultCallback callback) {
        this.cache = cache;
        this.dashboard = dashboard;
        this.callback = callback;
    }


    @Override
    protected JsonObject doInBackground(Object[] objects) {
        return loadJson(objects);
    }

    @Override
    protected void onPostExecute(JsonObject json) {
        notifyResult(json);
    }

    protected JsonObject loadJson(Object[] objects) {
        String name = ProjectDataCache.dashboardKey(dashboard);
        String content = cache.readFile(name);
        // Null or empty content counts as no saved data and gives a null result.
        if (content == null || content.equals("")) {
            return null;
        }
        Gson gson = cache.createGson();
        JsonObject json = gson.fromJson(content, JsonObject.class);
        return json;
    }

    protected void notifyResult(JsonObject result) {
        if (callback != null) {
            // A null result is reported with false and any parsed object with true, so the
            // callback can branch on the flag alone.
            if (result == null) {
                callback.onJsonResult(result, false);
            } else {
                callback.onJsonResult(result, true);
            }
        }
    }
}
