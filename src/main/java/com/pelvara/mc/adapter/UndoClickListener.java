/*
 * Undoes a pending delete. It notifies the action callback, clears the row's deleted flag and asks
 * the drag helper to bring the front view back.
 */
package com.pelvara.mc.adapter;

import android.view.View;

import com.pelvara.mc.model.bean.AdvancedSortBean;

class UndoClickListener implements View.OnClickListener {

	final SortOrderEditAdapter adapter;

	UndoClickListener ( SortOrderEditAdapter adapter ) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.actionCallback.onAction(v);
		// The row is reached by walking up from the button, and its tag holds the bean that
		// getView bound.
		View row = adapter.getRowFromChild(v);

		AdvancedSortBean item = (AdvancedSortBean) row.getTag();
		item.deleted = false;
		View topView = row.findViewWithTag("TopView");

		adapter.headerRef.restoreView(topView);
	}
}
