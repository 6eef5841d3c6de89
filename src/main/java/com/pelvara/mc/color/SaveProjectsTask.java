/*
 * Background task that serializes the cache's project list to JSON, leaving out chart arrays, and
 * writes it to the projects file. The optional callback then runs from onPostExecute, on the main
 * thread, after the write.
 */
package com.pelvara.mc.color;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

class SaveProjectsTask extends AsyncTask<Object, Object, Object> {
    final ProjectDataCache cache;
    final Callback callback;

    SaveProjectsTask(ProjectDataCache dataCache, Callback callback) {
        this.cache = dataCache;
        this.callback = callback;
    }

    protected Object doInBackground(Object[] params) {
        // Nulls and NaN or Infinity values are kept, as in createGson; ChartArrayExclusionStrategy
        // drops every "chartArray" field at any depth.
        Gson gson = (new GsonBuilder()).serializeNulls().serializeSpecialFloatingPointValues().addSerializationExclusionStrategy(new ChartArrayExclusionStrategy(this)).create();
        String jsonString = gson.toJson(this.cache.projects);
        this.cache.writeFile("projects_file_name.json", jsonString);
        return null;
    }

    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if(this.callback != null) {
            this.callback.onComplete();
        }

    }

}
