package com.pelvara.mc.main;

import com.pelvara.mc.widgets.DoubleClickCallback;

class ScrollToTopListener2 implements DoubleClickCallback {
	final FavoriteChartListEditActivity activity;

	ScrollToTopListener2(
			FavoriteChartListEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDoubleClick() {
		// A double click scrolls the chart list smoothly back to the first row.
		activity.chartListView.smoothScrollToPosition(0);
	}
}
