/*
 * Opens the dashboard list for a tapped project tile on the main screen, passing the project's id,
 * rule id, title, id path and type, after the click is reported.
 */
package com.pelvara.mc.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.me.R;

class ProjectItemClickListener implements AdapterView.OnItemClickListener{
    
    /** 持有外部类引用 */
    final MainActivity activity;
    
    ProjectItemClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // go into sub project list activity
        ProjectModel model = (ProjectModel) activity.projectAdapter.getItem(position);
        // Receives the tapped view and the model taken from the adapter at the clicked position,
        // before the report and the launch.
        activity.projectAdapter.removeSharedProject(view, model);

        activity.reportProjectClick(model);
        Intent sublistIntent = new Intent(activity, DashboardListActivity.class);
        sublistIntent.putExtra("PROJECT", model.getProjectId());
        sublistIntent.putExtra("PROJECT_RULE_ID", model.getProjectRuleId());
        sublistIntent.putExtra("PROJECT_NAME", model.getProjectTitle());
        sublistIntent.putExtra("PROJECT_IDPATH", model.getIdFullPath());
        sublistIntent.putExtra("type", model.getType());
        // Request code 1004 lets the main activity tell this return apart from the favorites
        // editor, which uses 1.
        activity.startActivityForResult(sublistIntent, 1004);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }
}
