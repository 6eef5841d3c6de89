package com.pelvara.mc.report;

import android.content.Context;
import android.os.Build;

/**
 * Device, system and app summary that CrashReporter appends to each report.
 */
public class DeviceDetails {

    public static String describeDevice(Context context) {
        return "{ device:" + Build.MANUFACTURER + " " + Build.MODEL
                + ", system:Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + ", appVersion:" + DeviceInfo.getVersionName(context) + "}";
    }
}
