/*
 * On a view click, drops the editor's pending delete by resetting changed and clearing
 * selectedChart, so a later delete-animation end has nothing to remove.
 */
package com.pelvara.mc.main;

import android.view.View;

class ClearSelectionListener implements ViewClickCallback {
	final FavoriteChartListEditActivity activity;

	ClearSelectionListener(FavoriteChartListEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View view) {
		activity.changed = false;
		activity.selectedChart = null;
	}
}
