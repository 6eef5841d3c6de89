/*
 * Keeps two in-memory load flags for the running process and a set of persistent switches in the
 * private "appSetting" preference file. The static flags start false, are set by the mark methods
 * and are cleared only by resetLoadFlags; they are not saved, so a new process starts with both
 * false. Each preference setter writes with apply, which queues the disk write, while getters read
 * the in-memory copy, so a value can be read right after it is set. checkVersionChanged both
 * compares and records the version, so a second call on the same install returns false.
 */
package com.pelvara.mc.color;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
	//设备是否已经加载配置的flag
	private static boolean configLoaded = false;
	//是否已经加载好用户数据的标志位
	private static boolean dataLoaded = false;
	
	/**
	 * Clears both flags together, so isConfigLoaded and isDataLoaded report false until they are
	 * marked again.
	 */
	public static void resetLoadFlags() {
		configLoaded = false;
		dataLoaded =false;
	}
	public static boolean isConfigLoaded() {
		return configLoaded;
	}
	public static void markConfigLoaded() {
		configLoaded = true;
	}
	public static boolean isDataLoaded(){
		return dataLoaded;
	}
	public static void markDataLoaded(){
		dataLoaded = true;
	}
	
	/**
	 * The key embeds activityName, so each activity has its own flag; e.g. "Main" is kept under
	 * "key_activity_tip_Main". Nothing here sets it back to false.
	 */
	public static void setActivityTipShown(Context context,String activityName){
		SharedPreferences.Editor editor = context.getSharedPreferences("appSetting",Context.MODE_PRIVATE).edit();
		editor.putBoolean("key_activity_tip_"+activityName, true);
		editor.apply();
	}
	
	public static boolean isActivityTipShown(Context context, String activityName) {
		SharedPreferences pref = context.getSharedPreferences("appSetting", Context.MODE_PRIVATE);
		return pref.getBoolean("key_activity_tip_"+activityName, false);
	}
	
	public static void setHasTableSplitTip(Context context,boolean flag) {
		SharedPreferences.Editor editor = context.getSharedPreferences("appSetting", Context.MODE_PRIVATE).edit();
		editor.putBoolean("key_has_table_split_tip", flag);
		editor.apply();
	}

	public static boolean hasTableSplitTip(Context context){
		SharedPreferences pref = context.getSharedPreferences("appSetting", Context.MODE_PRIVATE);
		return pref.getBoolean("key_has_table_split_tip", false);
	}

	public static void setHasTableMergeTip(Context context,boolean flag){
		SharedPreferences.Editor editor = context.getSharedPreferences("appSetting", Context.MODE_PRIVATE).edit();
		editor.putBoolean("key_has_table_merge_tip", flag);
		editor.apply();
	}
	public static boolean hasTableMergeTip(Context context){
		SharedPreferences pref = context.getSharedPreferences("appSetting", Context.MODE_PRIVATE);
		return pref.getBoolean("key_has_table_merge_tip", false);
	}
	
	public static void setHasAdvancedOrderTip(Context context,boolean flag){
		SharedPreferences.Editor editor = context.getSharedPreferences("appSetting", Context.MODE_PRIVATE).edit();
		editor.putBoolean("key_has_advanced_order_tip", flag);
		editor.apply();
	}
	public static boolean hasAdvancedOrderTip(Context context){
		SharedPreferences pref = context.getSharedPreferences("appSetting", Context.MODE_PRIVATE);
		return pref.getBoolean("key_has_advanced_order_tip", false);
	}
	
	
	public static void setAppVersionCode(Context context,String versionCode) {
		SharedPreferences.Editor editor = context.getSharedPreferences("appSetting", Context.MODE_PRIVATE).edit();
		editor.putString("app_version_code", versionCode);
		editor.apply();
	}
	
	public static String getAppVersionCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences("appSetting", Context.MODE_PRIVATE);
		return pref.getString("app_version_code","");
	}
	
	/**
	 * Compares the stored version with the installed versionName stripped of "-BETA", and saves
	 * the new one when they differ. E.g. on first run the stored value is "" and the installed
	 * "2.1-BETA" becomes "2.1", so the method returns true and saves "2.1"; the next call returns
	 * false. Any exception, such as a missing package or a null versionName, returns true without
	 * saving.
	 */
	public static boolean checkVersionChanged(Context context) {
		try {
			String oldVersionCode = getAppVersionCode(context);
			String newVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName.replace("-BETA", "");
			boolean flag = !oldVersionCode.equals(newVersionCode);
			if(flag){
				setAppVersionCode(context, newVersionCode);
			}
			return flag;
		} catch(Exception e) {
			e.printStackTrace();			
			return true;
		}
	}
	
	public static void setNeedToRefreshFavoriteList(Context context,boolean need) {
		SharedPreferences.Editor editor = context.getSharedPreferences("appSetting", Context.MODE_PRIVATE).edit();
		editor.putBoolean("need_to_refresh_favorite_list", need);
		editor.apply();
	}
	
	public static boolean needToRefreshFavoriteList(Context context) {
		SharedPreferences pref = context.getSharedPreferences("appSetting", Context.MODE_PRIVATE);
		// Defaults to true, so a refresh is reported as needed until something stores false.
		return pref.getBoolean("need_to_refresh_favorite_list",true);		
	}
}
