/*
 * When undo is dismissed, the pending chart's row is removed with its animation and the pending
 * state is cleared. Nothing happens if no chart is pending.
 */
package com.pelvara.mc.main;

import android.view.View;

import com.pelvara.mc.widgets.mcFavoriteAbout.UndoCallback;

class UndoDismissListener implements UndoCallback {
	final FavoriteChartListEditActivity activity;

	UndoDismissListener(FavoriteChartListEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void undoPendingDelete() {
		if (activity.selectedChart != null) {
			int position = activity.chartAdapter.getPosition(activity.selectedChart);
			// The child index is the adapter position minus the first visible position, for
			// example 12 - 10 = 2.
			View mView = activity.chartListView.getChildAt(position - activity.chartListView.getFirstVisiblePosition());
			activity.chartAdapter.removeWithAnimation(mView);
			activity.changed = false;
			activity.selectedChart = null;
		}
	}
}
