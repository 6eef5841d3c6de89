/*
 * Serializes a ChartModel with the cache's Gson and writes it to the given file in the background,
 * then runs the callback, if any, on completion.
 */
package com.pelvara.mc.color;

import android.os.AsyncTask;

import com.pelvara.mc.model.ChartModel;

class SaveChartTask extends AsyncTask<Object, Object, Object> {
    final ProjectDataCache cache;
    final ChartModel model;
    final String fileName;
    final Callback callback;

    SaveChartTask(ProjectDataCache cache, ChartModel model, String fileName, Callback callback) {
        this.cache = cache;
        this.model = model;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String chartKey = ProjectDataCache.chartKey(model);
        // Writes lock on the chart key object, so two saves wait for each other only when chartKey
        // returns the same String instance.
        synchronized (chartKey) {
            try {
                String content = cache.createGson().toJson(model);
                cache.writeFile(fileName, content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
