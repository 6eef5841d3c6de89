/*
 * Handles a tap on a dashboard row: the project at that position in the activity's list is flagged
 * for refresh when its store key is among the shared project ids, and is then selected.
 */
package com.pelvara.mc.main;

import android.view.View;

import com.pelvara.mc.adapter.ItemClickListener;
import com.pelvara.mc.color.SharedIdStore;
import com.pelvara.mc.model.common.ProjectModel;

import java.util.ArrayList;

class FolderItemClickListener implements ItemClickListener {
  final DashboardListActivity activity;

  FolderItemClickListener(DashboardListActivity activity) {this.activity = activity;}

  @Override
  public void onItemClick(View view, int position) {
    ProjectModel project = (ProjectModel) activity.projects.get(position);
    ArrayList<String> projectIds = SharedIdStore.getProjectIds(activity.context);
    // Selecting a project whose store key is in the shared-id list forces a refresh.
    if (projectIds.contains(project.getStoreKey())) {
      activity.needRefresh = true;
    }
    activity.selectProject(project);
  }
}
