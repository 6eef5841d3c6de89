/*
 * Consumes ACTION_DOWN on the body scroll views, so the view's own touch handling skips it; every
 * other action returns false and falls through to the view.
 */
package com.pelvara.mc.chart;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {

	final TableChartFragment fragment;

	ScrollTouchListener(TableChartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		}
		return false;
	}
}
