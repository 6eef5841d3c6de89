/*
 * Handles the project-list response requested when a project search result is tapped. It parses
 * the projects array and stores it in the project cache. It also passes a
 * ProjectAccessResultCallback that receives the same parsed list for the access check. The tapped
 * bean, context and owning activity are kept for that callback.
 */
package com.pelvara.mc.main;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.model.bean.SearchProjectBean;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

import java.util.ArrayList;

class SearchProjectLoadCallback implements ResponseCallback {

    final Context context;
    final SearchProjectBean projectBean;
    final SearchBaseActivity owner;

    SearchProjectLoadCallback(SearchBaseActivity owner, Context context, SearchProjectBean bean) {
        this.owner = owner;
        this.context = context;
        this.projectBean = bean;
    }

    @Override
    public void onSuccess(String url, JsonObject response) {

        // Without a projects key the response is reported as malformed, and no access check or
        // navigation follows.
        if (!response.has("projects")) {
            CrashReporter.getInstance().reportResponseError(response, "projects");
            LoadingUtils.dismiss();
        } else {
            // cache result
            ArrayList<ProjectModel> result = ChartModelFactory.getProjectModels(response.getAsJsonArray("projects"));
            ProjectDataCache modelStore = ProjectDataCache.getInstance(context);
            modelStore.setProjectsWithCallback(result, true, new ProjectAccessResultCallback(this, modelStore, result));

            LoadingUtils.dismiss();
        }
    }

    @Override
    public void onFailure(String url, String message) {
        LoadingUtils.dismiss();
    }
}
