/*
 * Forwards a loaded project list to the main activity for display, passing it on as received.
 */
package com.pelvara.mc.main;

import com.pelvara.mc.model.common.ProjectModel;

import java.util.ArrayList;

class MainProjectListCallback implements com.pelvara.mc.color.ProjectListCallback {

    /** 持有外部类引用 */
    final MainActivity activity;

    MainProjectListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProjectsLoaded(ArrayList<ProjectModel> projects) {
        activity.showProjects(projects);
    }
}
