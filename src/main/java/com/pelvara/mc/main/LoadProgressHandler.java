/*
 * Counts chart load messages on the main thread and saves the main page refresh time once the
 * count reaches the number of charts requested.
 */
package com.pelvara.mc.main;

import android.os.Handler;
import android.os.Message;

class LoadProgressHandler extends Handler {

    final MainActivity activity;

    LoadProgressHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.loadedChartCount++;
            // Exact equality: with 5 charts the time is saved only on the fifth message. An empty
            // list sends no messages, so no time is saved.
            if (activity.loadedChartCount == activity.loadedProjectCount) {
                long now = System.currentTimeMillis();
                activity.dataManager.saveMainPageRefreshTime(Long.valueOf(now));
            }
        }
    }

}
