/*
 * One-shot pre-draw hook that ListViewOrder registers after swapping two rows. Once the list has
 * laid out the swapped data, it adds the finger's travel to scrollOffset. It then slides the
 * swapped row from its old top to its new slot over 150 ms.
 */
package com.pelvara.mc.widgets.mcFavoriteAbout;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

class ScrollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final ListViewOrder listView;
	final ViewTreeObserver observer;
	final long itemId;
	final int offsetDelta;
	final int targetTop;

	ScrollPreDrawListener(ListViewOrder listView, ViewTreeObserver observer, long itemId,
						 int offsetDelta, int targetTop) {
		this.listView = listView;
		this.observer = observer;
		this.itemId = itemId;
		this.offsetDelta = offsetDelta;
		this.targetTop = targetTop;
	}

	@Override
	public boolean onPreDraw() {
		// The listener is removed first so it runs for one frame only, and returning true lets
		// that frame draw.
		observer.removeOnPreDrawListener(this);
		// 找到项View
		View animatedSwitchView = listView.findViewByItemId(itemId);
		// 计算偏移位置
		listView.scrollOffset += offsetDelta;
		// 动画为0偏移位置的新位置
		int newSwitchTop = animatedSwitchView.getTop();
		// 将位置设为等于原始位置
		animatedSwitchView.setTranslationY(targetTop - newSwitchTop);
		// 应用0属性动画
		ObjectAnimator animator = ObjectAnimator.ofFloat(animatedSwitchView, View.TRANSLATION_Y, 0);
		animator.setDuration(150L);
		animator.start();
		return true;
	}

}
