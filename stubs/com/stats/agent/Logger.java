// Stand-in for the statistics agent that counts page visits (onResume/onPause), which cannot be
// had: visits go to the log.
package com.stats.agent;

import android.app.Activity;
import android.util.Log;

public class Logger {
    public static void onResume(Activity activity) {
        Log.d("Logger", "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d("Logger", "pause " + activity.getClass().getSimpleName());
    }
}
