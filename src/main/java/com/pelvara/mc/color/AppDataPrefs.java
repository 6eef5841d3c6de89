/*
 * Stores and reads single values in the "app_data" preference file through the put and get helpers
 * inherited from PreferenceHelper.
 */
package com.pelvara.mc.color;

import android.content.Context;

public class AppDataPrefs extends PreferenceHelper {

	public static void saveAppData(Context context, String key, Object value) {
		putPreference(context, "app_data", key, value);
	}
	
	public static Object loadAppData(Context context, String key, Object defValue) {
		return getPreference(context, "app_data", key, defValue);
	}
}
