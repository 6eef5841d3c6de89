package com.pelvara.mc.color;

import android.content.Context;

/**
 * Reads and removes entries of the "web_data" preference file; this class never writes to it.
 */
public class WebDataPrefs extends PreferenceHelper {

	public static Object getWebData(Context context, String key, Object defValue) {
		return getPreference(context, "web_data", key, defValue);
	}

	public static void removeWebData(Context context, String key) {
		removePreference(context, "web_data", key);
	}
}
