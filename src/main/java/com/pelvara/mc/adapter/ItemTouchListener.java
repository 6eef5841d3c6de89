/*
 * On a press, records the touched row view in the sort-order adapter so that getDragView can
 * return it.
 */
package com.pelvara.mc.adapter;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {

	final SortOrderEditAdapter adapter;

	ItemTouchListener ( SortOrderEditAdapter adapter ) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		final int action = ev.getAction();
		// Masking keeps only the action code. Returning false leaves the event unconsumed, so the
		// view's other touch handling still runs.
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				adapter.touchedView = v;
				break;
		}
		return false;
	}
}
