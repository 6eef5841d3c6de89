// Stand-in for the statistics SDK's EventTracker, which cannot be had: no data is sent anywhere;
// events and user properties go to the log.
package com.pelvara.analytics.sdk.core;

import android.content.Context;
import android.util.Log;

import com.pelvara.sdk.device.core.exception.DeviceException;

import org.json.JSONObject;

public class EventTracker {
    private static EventTracker instance;

    public static synchronized void init(Context context, String appKey, StatsLogLevel level) {
        getInstance(context);
    }

    public static synchronized EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void track(String event, JSONObject properties) {
        Log.d("EventTracker", event + " " + properties);
    }

    public void setUserProperties(JSONObject properties) throws DeviceException {
        Log.d("EventTracker", "user properties " + properties);
    }
}
