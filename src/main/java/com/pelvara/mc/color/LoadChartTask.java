/*
 * Loads a chart in the background from a cache file through a Reader and passes it to a listener
 * in onPostExecute. The cache supplies the reader, a Gson with its adapters, and the parser that
 * turns the JSON tree into a ChartModel. If no reader is available, the listener gets null.
 */
package com.pelvara.mc.color;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvara.mc.model.ChartModel;

import java.io.IOException;
import java.io.Reader;

class LoadChartTask extends AsyncTask<Object, Object, ChartModel> {
    final ProjectDataCache cache;
    final String fileName;
    final ChartCallback listener;

    LoadChartTask(ProjectDataCache cache, String fileName, ChartCallback listener) {
        this.cache = cache;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    protected ChartModel doInBackground(Object[] objects) {
        return loadChart(objects);
    }

    @Override
    protected void onPostExecute(ChartModel chart) {
        notifyLoaded(chart);
    }

    protected ChartModel loadChart(Object[] objects) {
        // Locks on the fileName object itself, so only tasks holding the same String instance wait
        // for each other; SaveStringTask takes the same kind of lock.
        synchronized (fileName) {
            ChartModel chart = null;
            Reader reader = cache.openReader(fileName);
            if (reader == null) {
                return null;
            }
            try {
                Gson gson = cache.createGsonWithAdapters();
                JsonObject json = gson.fromJson(reader, JsonObject.class);
                chart = cache.parseChart(gson, json);
                chart.setBaseType(false);
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return chart;
        }
    }

    protected void notifyLoaded(ChartModel result) {
        if (listener != null) {
            listener.onChartLoaded(result);
        }
    }
}
