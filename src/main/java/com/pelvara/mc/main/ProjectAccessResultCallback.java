/*
 * Checks access for a tapped project search result once the freshly fetched project list is
 * cached, then opens DashboardListActivity for it or shows an access-denied toast. It reads the
 * tapped bean, context and owning activity through the SearchProjectLoadCallback that created it,
 * and it receives the same list that was passed to the cache.
 */
package com.pelvara.mc.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pelvara.mc.color.Callback;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.me.R;

import java.util.ArrayList;

class ProjectAccessResultCallback implements Callback {
    final SearchProjectLoadCallback owner;
    final ProjectDataCache modelStore;
    final ArrayList projects;

    ProjectAccessResultCallback(SearchProjectLoadCallback owner, ProjectDataCache modelStore, ArrayList projects) {
        this.owner = owner;
        this.modelStore = modelStore;
        this.projects = projects;
    }

    @Override
    public void onComplete() {

        // Project需要判断权限
        final String ruleId = owner.projectBean.getRuleId() == null ? "" : owner.projectBean.getRuleId();
        final String path = owner.projectBean.getProjId();
        final int type = owner.projectBean.getType();
        // The project is looked up in the fetched list by its id-and-type key; a null result leads
        // to the access-denied toast.
        ProjectModel parent = modelStore.findProjectRecursive(ProjectDataCache.makeKey(path, type), projects);
        if (parent != null) {
            // CAN ACCESS --> get sub project id

            owner.owner.reportProjectClick(owner.context, owner.projectBean);

            Intent nextIntent = new Intent(owner.context, DashboardListActivity.class);
            nextIntent.putExtra("PROJECT", path); //正常ID
            nextIntent.putExtra("PROJECT_RULE_ID", ruleId); //权限ID
            nextIntent.putExtra("type", type);
            nextIntent.putExtra("PROJECT_NAME", owner.projectBean.getProjName());
            nextIntent.putExtra("PROJECT_IDPATH", parent.getIdFullPath());

            //start
            owner.context.startActivity(nextIntent);
            ((Activity) owner.context).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);

        } else {
            //没有权限
            Toast.makeText(owner.context, R.string.err_access_right, Toast.LENGTH_SHORT).show();
        }
    }
}
