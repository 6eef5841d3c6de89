/*
 * Decides whether a tapped dashboard can be reached after the project cache is refreshed. It looks
 * up the dashboard's project by id and type, then scans that project's dashboards for one whose
 * rule key matches. On a match it opens DashboardListActivity at the matching position; otherwise
 * it shows an access-denied toast. It reads all its inputs through the DashboardLoadCallback that
 * created it.
 */
package com.pelvara.mc.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pelvara.mc.color.Callback;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.me.R;

import java.util.ArrayList;

class ProjectAccessCallback implements Callback {
    final DashboardLoadCallback owner;

    ProjectAccessCallback(DashboardLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        ProjectModel parent = owner.modelStore.getProjectByKey(owner.dashBean.getProjId(), owner.type);
        ArrayList<DashboardModel> listArray = parent.getDashboardArray();
        if (listArray != null) {
            int counter = 0;
            boolean hasAccess = false;
            // Both keys come from buildRuleKey, so a match needs the same id and the same type;
            // for example, id d7 with type 2 gives d7###2 on each side.
            for (; counter < listArray.size(); counter++) {
                DashboardModel model = listArray.get(counter);
                String modelKey = owner.owner.buildRuleKey(model.getDashboardId(), model.getType());
                String dashKey = owner.owner.buildRuleKey(owner.dashBean.getDshId(), owner.type);
                if (modelKey.equals(dashKey)) {
                    hasAccess = true;
                    break;
                }
            }
            if (!hasAccess) {
                counter = 0;
            }
            // On a match, counter holds the matching dashboard's index and is passed as
            // dash_index; a match at position 3 opens the list at index 3, and a match at position
            // 0 still gets through by way of hasAccess.
            if (counter != 0 || hasAccess) {
                owner.owner.reportDashboardClick(owner.context, owner.dashBean);
                Intent nextIntent = new Intent(owner.context, DashboardListActivity.class);
                nextIntent.putExtra("PROJECT", owner.dashBean.getProjId()); //正常ID
                nextIntent.putExtra("PROJECT_RULE_ID", owner.ruleId); //权限ID
                nextIntent.putExtra("type", owner.type);
                nextIntent.putExtra("PROJECT_NAME", owner.dashBean.getProjName());
                nextIntent.putExtra("PROJECT_IDPATH", parent.getIdFullPath());
                nextIntent.putExtra("action", SearchActivity.class.getSimpleName());
                nextIntent.putExtra("dash_index", counter);
                owner.context.startActivity(nextIntent);
                ((Activity) owner.context).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            } else {
                Toast.makeText(owner.context, R.string.err_access_right, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(owner.context, R.string.err_access_right, Toast.LENGTH_SHORT).show();
        }
    }
}
