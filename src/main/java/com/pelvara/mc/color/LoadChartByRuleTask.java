/*
 * Loads one chart in the background from a cached JSON file, chosen by rule id and index, and
 * hands it to a listener. doInBackground reads the file through the cache and parses it with the
 * cache's Gson. It then builds the chart from the object under "result". onPostExecute then passes
 * whatever came back, including null, to the listener.
 */
package com.pelvara.mc.color;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;

class LoadChartByRuleTask extends AsyncTask<Object, Object, ChartModel> {
    final ProjectDataCache cache;
    final String fileName;
    final String ruleId;
    final int index;
    final ChartCallback listener;


    LoadChartByRuleTask(ProjectDataCache cache, String fileName, String ruleId, int index, ChartCallback listener) {
        this.cache = cache;
        this.fileName = fileName;
        this.ruleId = ruleId;
        this.index = index;
        this.listener = listener;
    }

    @Override
    protected ChartModel doInBackground(Object[] objects) {
        return loadChartByRuleId(objects);
    }

    @Override
    protected void onPostExecute(ChartModel result) {
        notifyLoaded(result);
    }

    protected ChartModel loadChartByRuleId(Object[] objects) {
        ChartModel chart = null;
        String content = cache.readFile(fileName);
        // Empty content or the literal text "null" means nothing usable is stored, so null is
        // returned and the listener receives null.
        if (content.contentEquals("") || content.contentEquals("null")) {
            return null;
        }
        Gson gson = cache.createGson();
        JsonObject object = gson.fromJson(content, JsonObject.class);
        JsonObject json = object.get("result").getAsJsonObject();
        // The index picks among charts matching the rule id, as the factory decides.
        chart = ChartModelFactory.getChartModelWithRuleId(json, ruleId, index);
        return chart;
    }

    protected void notifyLoaded(ChartModel chart) {
        if (listener != null) {
            listener.onChartLoaded(chart);
        }
    }
}
