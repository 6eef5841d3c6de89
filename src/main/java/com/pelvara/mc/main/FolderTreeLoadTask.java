/*
 * Builds the folder tree popup for the dashboard list activity. onPreExecute runs on the UI
 * thread: it inflates the layout, wires the mask and the inner layout to close the popup, sizes
 * the window below the action bar, and stores popupWindow, maskLayout and pagerContainer on the
 * activity. doInBackground builds the project tree with the current project's path expanded and
 * selected. onPostExecute then adds that tree to the pagerContainer set earlier.
 */
package com.pelvara.mc.main;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvara.mc.adapter.ProjectTreeAdapter;
import com.pelvara.mc.color.AppDataPrefs;
import com.pelvara.mc.color.ExpandedProjectStore;
import com.pelvara.mc.model.BaseTreeNode;
import com.pelvara.mc.widgets.TreePopupWindow;
import com.pelvara.mc.widgets.mcTreeView.TreeViewBuilder;
import com.pelvara.me.R;

import java.util.ArrayList;

class FolderTreeLoadTask extends AsyncTask<Void, Void, View> {
	final DashboardListActivity activity;

	FolderTreeLoadTask(DashboardListActivity activity) { this.activity = activity; }

	@Override
	protected View doInBackground(Void... params) {
		return createTreeView(params);
	}

	@Override
	protected void onPostExecute(View result) {
		addViewToContainer(result);
	}

	@Override
	protected void onPreExecute() {
		View popupTreeView = View.inflate(activity.context, R.layout.popup_folders_tree_layout, null);
		FrameLayout rootLayout = (FrameLayout) popupTreeView.findViewById(R.id.root_layout);
		activity.maskLayout = (FrameLayout) popupTreeView.findViewById(R.id.bg_layout);
		LinearLayout heightLimitedLayout = (LinearLayout) popupTreeView.findViewById(R.id.height_limmited_layout);

		if (activity.shouldShowTopShadow())
			View.inflate(activity.context, R.layout.activity_top_shadow, rootLayout);

		activity.maskLayout.setOnClickListener(new BackgroundClickListener(this));
		heightLimitedLayout.setOnClickListener(new LayoutClickListener(this));

		//get screenHeight
		int screenHeight = (Integer) AppDataPrefs.loadAppData(activity.context, "screenHeight", 0);

		//get statusbar height
		int statusBarHeightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// 50 is used as the status bar height when the platform status_bar_height dimension is not
		// found.
		float statusBarHeight = 50;
		if (statusBarHeightId > 0) statusBarHeight = activity.getResources().getDimension(statusBarHeightId);
		
		// The popup height is the saved screen height, which defaults to 0 when unsaved, minus the
		// action bar and status bar heights. For example, 1920 - 168 - 72 = 1680.
		activity.popupWindow = new TreePopupWindow(popupTreeView, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(screenHeight
				- activity.actionBar.getHeight() - statusBarHeight));
		activity.popupWindow.setAnimationStyle(R.style.popupTreeView);
		activity.pagerContainer = (RelativeLayout) popupTreeView.findViewById(R.id.container);

		ViewGroup.LayoutParams params2 = heightLimitedLayout.getLayoutParams();
		// The inner layout gets 80% of that space, for example 1680 * 0.8 = 1344.
		params2.height = Math.round((screenHeight - activity.actionBar.getHeight() - statusBarHeight) * 0.8f);

		heightLimitedLayout.setLayoutParams(params2);
	}

	protected View createTreeView(Void... params) {
		// The stored expanded ids are combined with every id on the current project's path, so the
		// current project is reachable when the tree opens. Duplicates are kept.
		ArrayList<String> ExpandedProjectIds = ExpandedProjectStore.getExpandedProjects(activity.context);
		ArrayList<String> tempList = activity.currentProject.getIdFullPath();
		ExpandedProjectIds.addAll(tempList);

		BaseTreeNode rootNode = activity.projectManager.getProjectTree();
		TreeViewBuilder treeViewBuilder = new TreeViewBuilder(activity.context, rootNode);
		treeViewBuilder.setAutoExpand(true);
		treeViewBuilder.setNodeStyle(R.style.TreeNodeStyle);
		treeViewBuilder.setAdapterClass(ProjectTreeAdapter.class);
		treeViewBuilder.setNodeClickListener(new TreeNodeClickHandler(this));
		treeViewBuilder.setShowRoot(false);
		// The last id in the path is the current project itself, and it becomes the selected node.
		treeViewBuilder.setSelectedId(tempList.get(tempList.size() - 1));
		treeViewBuilder.setExpandedIds(ExpandedProjectIds);
		return treeViewBuilder.build();
	}

	protected void addViewToContainer(View treeView) {
		// Runs on the UI thread, after onPreExecute has set pagerContainer.
		activity.pagerContainer.addView(treeView);
	}
}
