/*
 * Tracks shared project and dashboard ids as keys in two preference files, "shared_project_id" and
 * "shared_dashboard_id", and decides from those key lists whether a project may be shared. The
 * mark methods store keys of the form id + "###" + type with commit, so they are on disk when the
 * call returns; the get methods return all keys of a file in no fixed order. Callers load the
 * lists once and pass them to containsProject and isProjectAvailable, which only compare store
 * keys and never read preferences.
 */
package com.pelvara.mc.color;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.model.common.ProjectModel;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class SharedIdStore {

	public static void markProjectIds(Context context,JsonArray ids, int type) {
		SharedPreferences.Editor editor = context.getSharedPreferences("shared_project_id",Context.MODE_PRIVATE).edit();
		for(int i = 0;i < ids.size();i++ ) {
			// E.g. id "42" with type 1 is stored under "42###1"; the boolean value is never read,
			// only the key.
			editor.putBoolean(ids.get(i).getAsString()+"###"+type, false);
		}
		editor.commit();
	}
	public static void removeProjectId(Context context,String id) {
		SharedPreferences.Editor editor = context.getSharedPreferences("shared_project_id",Context.MODE_PRIVATE).edit();
		// Removes the exact key given, so the caller must pass the full id###type form used when
		// marking.
		editor.remove(id);
		editor.commit();
	}
	
	/**
	 * 得到分享的项目ID列表
	 * @param context
	 * @return
	 */
	public static ArrayList<String> getProjectIds(Context context) {
		SharedPreferences pref = context.getSharedPreferences("shared_project_id",Context.MODE_PRIVATE);
		Map<String, ?> map = pref.getAll();
		Set<String> keySet = map.keySet();
		ArrayList<String> projectList = new ArrayList<String>();
		for(String key :keySet) {
			projectList.add(key);
		}
		return projectList;		
	}
	
	/**绑定dashboard id*/
	public static void markDashboardIds(Context context,JsonArray ids, int type) {
		SharedPreferences.Editor editor = context.getSharedPreferences("shared_dashboard_id",Context.MODE_PRIVATE).edit();
		for(int i = 0;i < ids.size();i++ ) {
			editor.putBoolean(ids.get(i).getAsString()+"###"+type, false);
		}
		editor.commit();
	}
	public static void removeDashboardId(Context context,String id) {
		SharedPreferences.Editor editor = context.getSharedPreferences("shared_dashboard_id",Context.MODE_PRIVATE).edit();
		editor.remove(id);
		editor.commit();
	}
	
	/**
	 * 得到分享的dashboard ID列表
	 * @param context
	 * @return
	 */
	public static ArrayList<String> getDashboardIds(Context context) {
		SharedPreferences pref = context.getSharedPreferences("shared_dashboard_id",Context.MODE_PRIVATE);
		Map<String, ?> map = pref.getAll();
		Set<String> keySet = map.keySet();
		ArrayList<String> dashboardList = new ArrayList<String>();
		for(String key :keySet) {
			dashboardList.add(key);
		}
		return dashboardList;		
	}
	
	
	/**
	 * Returns false for a null list or key instead of throwing.
	 */
	public static boolean containsKey(ArrayList<String> keys,String key) {
		
		if(keys != null && key != null) {
			if(keys.contains(key))
				return true;
			else
				return false;
		}
		return false;
	}
	/**
	 * 判断一个项目是否已经分享
	 * @param ids
	 * @param project
	 * @return
	 */
	public static boolean containsProject(ArrayList<String> ids,ProjectModel project) {
			
			if(ids != null && project != null) {
				return containsKey(ids, project.getStoreKey());
			}
			return false;
	}
	/**
	 * 判断项目是否可以分享
	 * 注意：可以分享当且仅当子节点和子节点的子节点都未被分享
	 * @param shareProjectIds
	 * @param shareDashboardIds
	 * @param project
	 * @return
	 */
	public static boolean isProjectAvailable(ArrayList<String> shareProjectIds,ArrayList<String>shareDashboardIds,ProjectModel project) {
		
		// Starts false, so a null project or a null project list means not available.
		boolean available = false;
		
		if(shareProjectIds != null && project != null) {
			available = true;
		
			ArrayList<ProjectModel> subprojects = project.getProjArray();
			ArrayList<DashboardModel> dashboards = project.getDashboardArray();
			
			if(subprojects != null) {
				for(ProjectModel subproject : subprojects) {
					if(!available)
						break;
					
					if(shareProjectIds.contains(subproject.getStoreKey())) {
						available = false;
						break;
					}
					// The recursion covers every deeper level, and the check at the top of the
					// loop stops at the first unavailable subproject. E.g. project A has
					// subproject B whose dashboard D is in shareDashboardIds: B returns false, so
					// A is false.
					available = isProjectAvailable(shareProjectIds,shareDashboardIds, subproject);
				}
			}
			
			// Dashboards are checked only when no subproject blocked sharing; the project's own
			// store key is not checked here.
			if(dashboards != null && available) {
				for(DashboardModel dashboard : dashboards) {		
					if(shareDashboardIds.contains(dashboard.getStoreKey())) {
						available = false;
						break;
					}
				}
			}
		}
		
		return available;
		
	}
}
