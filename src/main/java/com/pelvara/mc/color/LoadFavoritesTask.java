/*
 * Loads favorite charts in the background from the file SaveFavoritesTask writes. It turns the
 * array under "result" into ChartModels, then on completion stores them in the cache and passes
 * them to the listener.
 */
package com.pelvara.mc.color;

import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;

import java.util.ArrayList;

class LoadFavoritesTask extends AsyncTask<Object, Object, ArrayList<ChartModel>> {
    final ProjectDataCache cache;
    final ChartListCallback listener;

    LoadFavoritesTask(ProjectDataCache cache, ChartListCallback listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    protected ArrayList<ChartModel> doInBackground(Object[] objects) {
        return loadFavorites(objects);
    }

    @Override
    protected void onPostExecute(ArrayList<ChartModel> list) {
        notifyLoaded(list);
    }

    protected ArrayList<ChartModel> loadFavorites(Object[] objects) {
        ArrayList<ChartModel> charts = null;
        String content = cache.readFile("favorite_charts_file_name.json");
        // A missing or empty file returns null, which notifyLoaded ignores: the cache keeps its
        // current favorites and the listener is not called.
        if (content == null || content.equals("")) {
            return null;
        }
        JsonObject jo = cache.createGson().fromJson(content, JsonObject.class);
        charts = ChartModelFactory.getChartModelsByBaseInfo(jo.get("result").getAsJsonArray());
        return charts;
    }

    protected void notifyLoaded(ArrayList<ChartModel> result) {
        if (result != null) {
            // Storing the list in the cache before notifying lets the listener read the same
            // favorites back from the cache.
            cache.setFavoriteCharts(result);
            if (listener != null) {
                listener.onChartsLoaded(result);
            }
        }
    }
}
