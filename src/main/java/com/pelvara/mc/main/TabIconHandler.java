package com.pelvara.mc.main;

import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.color.SharedIdStore;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.model.common.ProjectModel;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * When a tab's store key is among the stored dashboard ids, removes it, then prunes the
 * dashboard's project path.
 */
class TabIconHandler implements TabPageIndicator.TabViewIconHandler {
  final DashboardListActivity activity;

  TabIconHandler(DashboardListActivity activity) {this.activity = activity;}

  @Override
  public void handleIcon(String storeKey) {
    ArrayList<String> dashboardIds = SharedIdStore.getDashboardIds(activity.context);
    if (dashboardIds.contains(storeKey)) {
      DashboardModel dashboard = activity.projectManager.
          findDashboardByStoreKey(storeKey);
      // An unknown store key removes nothing and skips the reload.
      if (dashboard != null) {
        ArrayList<String> projectIdFullPath = dashboard.getProjIdFullPath();

        ArrayList<String> projectIds = SharedIdStore.getProjectIds(activity.context);

        if (dashboardIds.contains(storeKey)) {
          SharedIdStore.removeDashboardId(activity.context, storeKey);
          // The local list is updated too, so the project checks below already see this removal.
          dashboardIds.remove(storeKey);
        }

        int projectIdSize = projectIdFullPath.size();
        // Walks the path from its last entry back, so deeper projects are pruned first and each
        // parent's check sees its children already removed.
        for (int i = projectIdSize - 1; i >= 0; i--) {
          String projectId = projectIdFullPath.get(i);
          ProjectDataCache projectDataCache = ProjectDataCache.getInstance(activity.context);
          ProjectModel projectModel = projectDataCache.getProjectOrEmpty(projectId);
          if (SharedIdStore.isProjectAvailable(projectIds, dashboardIds, projectModel)) {
            projectIds.remove(projectId);
            SharedIdStore.removeProjectId(activity.context, projectId);
          }
        }
        // Reloads once, after all removals are done.
        activity.loadData();

      }
    }
  }
}
