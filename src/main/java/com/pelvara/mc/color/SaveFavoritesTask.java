/*
 * Writes an already serialized favorites string in the background to the file LoadFavoritesTask
 * reads, with no completion callback.
 */
package com.pelvara.mc.color;

import android.os.AsyncTask;

class SaveFavoritesTask extends AsyncTask<Object, Object, Object> {
    final ProjectDataCache cache;
    final String json;

    SaveFavoritesTask(ProjectDataCache cache, String json) {
        this.cache = cache;
        this.json = json;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        cache.writeFile("favorite_charts_file_name.json", json);
        return null;
    }
}
