/*
 * Handles taps on the load-more label: while the fragment's canLoadMore is set, it schedules a
 * ChartRefreshTask 50 ms later; otherwise the tap does nothing.
 */
package com.pelvara.mc.chart;

import android.os.Handler;
import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

	final TableChartFragment fragment;

	LoadMoreClickListener(TableChartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.canLoadMore) {
			Handler handler = new Handler();
			handler.postDelayed(new ChartRefreshTask(this), 50);
		}
	}
}
