/*
 * Records which tree projects are expanded as keys in the "treeview_expanded_projects" preference
 * file, where only the presence of a key counts. All three methods synchronize on the class, so a
 * read does not interleave with a mark or unmark from another thread.
 */
package com.pelvara.mc.color;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class ExpandedProjectStore {
	
	public synchronized static void markExpanded(Context context,String storeKey) {
		SharedPreferences.Editor editor = context.getSharedPreferences("treeview_expanded_projects",Context.MODE_PRIVATE).edit();
		// The stored false is never read; getExpandedProjects returns every key whatever its
		// value.
		editor.putBoolean(storeKey, false);
		
		editor.apply();
	}
	
	public synchronized static void unmarkExpanded(Context context,String storeKey) {
		SharedPreferences.Editor editor = context.getSharedPreferences("treeview_expanded_projects",Context.MODE_PRIVATE).edit();
		editor.remove(storeKey);
		
		editor.apply();
	}
	
	/**
	 * 得到展开的项目列表
	 * @param context
	 * @return
	 */
	public synchronized static ArrayList<String> getExpandedProjects(Context context) {
		SharedPreferences pref = context.getSharedPreferences("treeview_expanded_projects",Context.MODE_PRIVATE);
		Map<String, ?> map = pref.getAll();
		Set<String> keySet = map.keySet();
		ArrayList<String> projectList = new ArrayList<String>();
		for(String key :keySet) {
			projectList.add(key);
		}
		return projectList;		
	}

}
