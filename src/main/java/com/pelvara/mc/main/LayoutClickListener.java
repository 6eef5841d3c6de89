/*
 * A click on the height-limited tree layout behaves like a mask click: it turns the title arrow
 * back (-180 to 0, duration 200) and hides the popup tree.
 */
package com.pelvara.mc.main;

import android.view.View;

import com.pelvara.mc.report.ViewUtils;

class LayoutClickListener implements View.OnClickListener {
	final FolderTreeLoadTask task;

	LayoutClickListener(FolderTreeLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.rotateImageWithDuration(task.activity.actionBar.getTitleArrow(), -180, 0, 200);
		task.activity.hidePopupTree();
	}
}
