/*
 * Listener that receives the whole list of loaded project models in one call.
 */
package com.pelvara.mc.color;

import com.pelvara.mc.model.common.ProjectModel;

import java.util.ArrayList;

public interface ProjectListCallback {
	void onProjectsLoaded(ArrayList<ProjectModel> projectList);
}
