// Stand-in for the crash-report SDK, which cannot be had: reports go to the log, not to a server.
package com.crashlog.sdk;

import android.content.Context;
import android.util.Log;

public class Logger {
    public static void reportError(Context context, String error) {
        Log.e("CrashLog", error);
    }
}
