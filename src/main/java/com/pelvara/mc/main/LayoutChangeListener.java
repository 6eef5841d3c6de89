/*
 * Watches the root view's height and reacts only when it jumps by more than 200 pixels in either
 * direction: it hides the hint and the logo, then posts a follow-up runnable 200 ms later.
 */
package com.pelvara.mc.main;

import android.view.View;

class LayoutChangeListener implements View.OnLayoutChangeListener {
	final LayoutChangeHandler handler;

	LayoutChangeListener(LayoutChangeHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onLayoutChange(
			View rootView, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		int oldHeight = oldBottom - oldTop;
		int height = bottom - top;
		// A shrink such as 1800 to 1000 (a drop of 800, which is more than 200) takes this branch;
		// changes of 200 pixels or less in either direction do nothing.
		if (oldHeight - height > 200) {
			handler.hintView.setVisibility(View.GONE);

			handler.owner.logoView.setVisibility(View.INVISIBLE);
			handler.rootView.postDelayed(new MenuRefreshRunnable(this), 200);
		} else if (height - oldHeight > 200) {
			handler.hintView.setVisibility(View.GONE);
			handler.owner.logoView.setVisibility(View.INVISIBLE);
			handler.rootView.postDelayed(new ShowViewsRunnable(this), 200);
		}
	}
}
