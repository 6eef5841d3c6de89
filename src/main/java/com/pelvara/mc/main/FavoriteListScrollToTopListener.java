/*
 * A double click smoothly scrolls the favorite chart list back to its first row, using the
 * activity's chartListView directly.
 */
package com.pelvara.mc.main;

import com.pelvara.mc.widgets.DoubleClickCallback;

class FavoriteListScrollToTopListener implements DoubleClickCallback {
	final FavoriteChartListEditActivity activity;

	FavoriteListScrollToTopListener(
			FavoriteChartListEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDoubleClick() {
		activity.chartListView.smoothScrollToPosition(0);
	}
}
