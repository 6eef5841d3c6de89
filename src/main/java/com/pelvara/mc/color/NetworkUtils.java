/*
 * Reports whether the device has an active network that Android marks available; no connectivity
 * service counts as offline.
 */
package com.pelvara.mc.color;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // No active network gives false.
            return networkInfo != null && networkInfo.isAvailable();
        }
    }
}
