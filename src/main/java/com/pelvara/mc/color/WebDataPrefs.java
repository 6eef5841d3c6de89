package com.pelvara.mc.color;

import android.content.Context;

/**
 * Reads, writes and removes entries of the "web_data" preference file, such as "api_host".
 */
public class WebDataPrefs extends PreferenceHelper {

	public static Object getWebData(Context context, String key, Object defValue) {
		return getPreference(context, "web_data", key, defValue);
	}

	public static void saveWebData(Context context, String key, Object value) {
		putPreference(context, "web_data", key, value);
	}

	public static void removeWebData(Context context, String key) {
		removePreference(context, "web_data", key);
	}
}
