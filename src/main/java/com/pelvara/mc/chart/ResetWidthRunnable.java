/*
 * Sets the fragment's main table view back to MATCH_PARENT width; disableFrozen posts it 50 ms
 * after hiding the second pane.
 */
package com.pelvara.mc.chart;

import android.view.ViewGroup;

class ResetWidthRunnable implements Runnable {

	final TableChartFragment fragment;

	ResetWidthRunnable(TableChartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ViewGroup.LayoutParams params = fragment.tableView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		fragment.tableView.setLayoutParams(params);
	}

}
