/*
 * Redraws the whole ListViewOrder on each animation frame, so that the floating drag drawable
 * painted in dispatchDraw moves on screen.
 */
package com.pelvara.mc.widgets.mcFavoriteAbout;

import android.animation.ValueAnimator;

class InvalidateUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final ListViewOrder listView;

	InvalidateUpdateListener(ListViewOrder listView) {
		this.listView = listView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		listView.invalidate();
	}

}
