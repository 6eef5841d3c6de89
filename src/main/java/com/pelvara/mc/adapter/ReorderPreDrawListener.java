/*
 * Animates list rows into their new places after a sort item is removed. Before the removal,
 * SortOrderEditAdapter saves each visible row's top by item id. This one-shot pre-draw listener
 * runs once the list has laid out again, offsets each child back to its old top and animates the
 * offset to zero. Only the first animation started gets the end action that restores the list.
 */
package com.pelvara.mc.adapter;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;

class ReorderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final SortOrderEditAdapter adapter;
	final ViewTreeObserver observer;

	ReorderPreDrawListener ( SortOrderEditAdapter adapter, ViewTreeObserver observer ) {
		this.adapter = adapter;
		this.observer = observer;
	}

	@Override
	public boolean onPreDraw() {
		// The listener is removed at once so it acts on one frame only; returning true lets that
		// frame draw.
		observer.removeOnPreDrawListener(this);

		boolean firstAnimation = true;
		int firstVisiblePosition = adapter.listView.getFirstVisiblePosition();
		for(int i=0; i<adapter.listView.getChildCount(); ++i) {

			final View child = adapter.listView.getChildAt(i);
			child.setPressed(false);
			// Ids come from idByName, which stays stable across the removal, so they match the
			// tops saved before it.
			final long itemId = adapter.getItemId(firstVisiblePosition+i);
			Integer startTop = adapter.topByItemId.get(itemId);
			int top = child.getTop();

			// 从删除前的位置平移动画到新位置
			if(startTop != null) {
				int newTop = startTop;
				if(newTop == top) {
					continue;
				}
				// Example: a row that was at 200 px and now sits at 120 starts translated by 80
				// and slides up to 0.
				int delta = newTop - top;
				child.setTranslationY(delta);
				ViewPropertyAnimator animator = child.animate().
						setDuration(150L).
						translationY(0);
				if (firstAnimation) {
					animator.withEndAction(new ReorderEndRunnable(this));
					firstAnimation = false;
				}
			} else { // 新增的view

				final int newPos = top; //top相当于新的位置

				int childHeight = child.getHeight() + adapter.listView.getDividerHeight();
				// A row with no saved top has just come into view. It starts one row height plus
				// the divider below its place, or above it when it is the first child.
				startTop = i > 0 ? (newPos + childHeight) : (newPos - childHeight);
				int delta = startTop - top;

				child.setTranslationY(delta);
				ViewPropertyAnimator animator = child.animate().
						setDuration(150L).
						translationY(0);

				if(firstAnimation) {
					animator.withEndAction(new ReorderEndRunnableAlt(this));
					firstAnimation = false;
				}
			}

		}
		adapter.listView.setPressed(false);
		// The saved tops are cleared so they cannot carry over into the next removal.
		adapter.topByItemId.clear();
		return true;
	}
}
