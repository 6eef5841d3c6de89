/*
 * Handles the main project list response. A forced refresh, or a response for which selectProject
 * returns true, is cached through the data manager, may update the notification badge, is turned
 * into project models, shown, and stored as the current projects. Any other response is dropped,
 * and failures are ignored.
 */
package com.pelvara.mc.main;

import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.me.R;

import java.util.ArrayList;

class ProjectLoadCallback implements ResponseCallback {
    
    /** 持有外部类引用 */
    final MainActivity activity;
    final boolean forceRefresh;
    
    ProjectLoadCallback(MainActivity activity, boolean forceRefresh) {
        this.activity = activity;
        this.forceRefresh = forceRefresh;
    }
    
    @Override
    public void onSuccess(String url, JsonObject jo) {
        // Because of the short-circuit, selectProject is only called when forceRefresh is false.
        if (forceRefresh || activity.selectProject(jo.toString())) {
            activity.dataManager.saveProjectJson(jo.toString());
            // A pending request to open the notification list is consumed here instead of updating
            // the badge, so the flag is cleared by the first matching response.
            if (activity.openNotificationListRequested){
                activity.openNotificationListRequested = false;
            }else if (jo.has("unread")) { // 更新消息中的红圈显示
                activity.updateNotificationBadge(jo.get("unread")
                        .getAsInt());
            }
            ArrayList<ProjectModel> projectModels;
            // 第一层Projects信息
            if (jo.has("projects")) {
                JsonArray ja = jo.getAsJsonArray("projects");
                // Only the top-level projects array is turned into models here.
                projectModels = ChartModelFactory.getProjectModels(ja);
            } else {
                CrashReporter.getInstance().reportResponseError(jo, "projects");
                Toast.makeText(activity,
                        activity.getString(R.string.err_main_page_has_no_projects_column),
                        Toast.LENGTH_SHORT)
                        .show();
                // An empty list still goes through showProjects and setProjects, so a response
                // without projects still replaces the shown and stored list.
                projectModels = new ArrayList<>();
            }
            activity.showProjects(projectModels);
            activity.dataManager.setProjects(projectModels, true);
        }
    }

    @Override
    public void onFailure(String errorCode, String message) {
    }
}
