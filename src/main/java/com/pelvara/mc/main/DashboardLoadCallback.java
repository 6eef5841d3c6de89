/*
 * Handles the project-list response requested when a dashboard search result is tapped. It parses
 * the projects array and stores it in the project cache. It also gives the cache a
 * ProjectAccessCallback, so the access check and navigation run once the cache reports completion.
 * The fields carry the tapped dashboard's state to that callback.
 */
package com.pelvara.mc.main;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.model.bean.SearchDashBean;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

import java.util.ArrayList;

class DashboardLoadCallback implements ResponseCallback {

    final String ruleId;
    final Context context;
    final ProjectDataCache modelStore;
    final int type;
    final SearchDashBean dashBean;
    final SearchBaseActivity owner;

    DashboardLoadCallback(SearchBaseActivity owner, ProjectDataCache modelStore, SearchDashBean bean, int type, Context context, String ruleId) {
        this.owner = owner;
        this.modelStore = modelStore;
        this.dashBean = bean;
        this.type = type;
        this.context = context;
        this.ruleId = ruleId;
    }

    @Override
    public void onSuccess(String url, JsonObject response) {
        // A response without a projects key is reported as malformed, and the flow ends with the
        // loading dialog dismissed and no navigation.
        if (!response.has("projects")) {
            CrashReporter.getInstance().reportResponseError(response, "projects");
            LoadingUtils.dismiss();
        } else {
            // cache result
            ArrayList<ProjectModel> result = ChartModelFactory.getProjectModels(response.getAsJsonArray("projects"));
            modelStore.setProjectsWithCallback(result, true, new ProjectAccessCallback(this));

            LoadingUtils.dismiss();
        }
    }

    @Override
    public void onFailure(String url, String message) {
        LoadingUtils.dismiss();
    }
}
