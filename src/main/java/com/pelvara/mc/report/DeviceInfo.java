/*
 * Reads facts about the device and app build. saveDeviceInfo stores OS version, device id, screen
 * size, version name and channel in AppDataPrefs under the keys that ParamsBuilder and FileUtils
 * later read back. getVersionName and isDebuggable are also called directly, the latter by
 * CrashReporter to decide whether user details go into reports.
 */
package com.pelvara.mc.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pelvara.mc.color.AppDataPrefs;

/**
 * 保存手机设备系统信息
 */
public class DeviceInfo {

    public static void saveDeviceInfo(Context context) {

        AppDataPrefs.saveAppData(context, "systemVer", android.os.Build.VERSION.RELEASE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the device id needs the phone-state permission; without it Android throws a
        // SecurityException and nothing after this line is saved.
        String imei = telephonyManager.getDeviceId();
        AppDataPrefs.saveAppData(context, "imei", imei);

        DisplayMetrics dm = new DisplayMetrics();
        android.view.Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Fills dm with the default display's size in pixels, saved below as screenWidth and
        // screenHeight.
        display.getMetrics(dm);

        AppDataPrefs.saveAppData(context, "screenWidth", dm.widthPixels);
        AppDataPrefs.saveAppData(context, "screenHeight", dm.heightPixels);
        AppDataPrefs.saveAppData(context, "versionName", getVersionName(context));
        AppDataPrefs.saveAppData(context, "BDP_CHANNEL", "4");

    }

    public static String getVersionName(Context context) {
        // Falls back to "1.0.0" when the package lookup fails, and every Throwable is swallowed,
        // so this method itself never throws.
        String versionCode = "1.0.0";
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Beta builds report the plain version, for example "3.1.0-BETA" becomes "3.1.0".
            versionCode = versionCode.replace("-BETA", "");
        } catch (PackageManager.NameNotFoundException e1) {
            try {
                e1.printStackTrace();
            } catch (Throwable e) {
            }
        } catch (Throwable e2) {
        }
        return versionCode;
    }

    public static boolean isDebuggable(Context context) {
        boolean result = false;
        try {
            // True only when the FLAG_DEBUGGABLE bit is set in the app's flags; any error while
            // reading them leaves the result false.
            result = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
