/*
 * Writes a ready-made string to a named file in the background and then calls the callback, if one
 * was given.
 */
package com.pelvara.mc.color;

import android.os.AsyncTask;

class SaveStringTask extends AsyncTask<Object, Object, Object> {
    final ProjectDataCache cache;
    final String fileName;
    final String json;
    final Callback callback;

    SaveStringTask(ProjectDataCache cache, String fileName, String json, Callback callback) {
        this.cache = cache;
        this.fileName = fileName;
        this.json = json;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Locks on the fileName object, as LoadChartTask does, so a read and a write holding the
        // same String instance never overlap.
        synchronized (fileName) {
            cache.writeFile(fileName, json);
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
