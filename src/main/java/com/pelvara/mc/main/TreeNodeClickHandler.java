/*
 * Handles a click on a folder tree node. A node without an id path sends the activity home.
 * Otherwise the project at that path is opened, or a short error toast is shown if it is not
 * found. The popup is then dismissed.
 */
package com.pelvara.mc.main;

import android.widget.Toast;

import com.pelvara.mc.color.SharedIdStore;
import com.pelvara.mc.model.BaseTreeNode;
import com.pelvara.mc.model.bean.ProjectTreeNodeBean;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.me.R;

import java.util.ArrayList;

class TreeNodeClickHandler implements BaseTreeNode.TreeNodeClickListener {
	final FolderTreeLoadTask task;

	TreeNodeClickHandler(FolderTreeLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(BaseTreeNode node, Object value) {
		ProjectTreeNodeBean bean = (ProjectTreeNodeBean) value;
		ArrayList<String> projectIds = SharedIdStore.getProjectIds(task.activity.context);
		// A node whose project store key is in the shared id list flags the activity for refresh
		// before navigating.
		if (projectIds.contains(bean.getProjectStoreKey()))
			task.activity.needRefresh = true;

		if (bean.idFullPath == null) {
			task.activity.goHome();
		} else { //打开项目
			ProjectModel project = task.activity.findProjectByPath(bean.idFullPath);
			if (project != null) {
				task.activity.openProject(project);
			} else {
				Toast.makeText(task.activity, task.activity.getString(R.string.loading_project_data_error), Toast.LENGTH_SHORT).show();
			}
		}

		// The popup is dismissed in all three cases, including after the error toast.
		if (task.activity.popupWindow != null && task.activity.popupWindow.isShowing()) {
			task.activity.popupWindow.dismiss();
		}
	}
}
