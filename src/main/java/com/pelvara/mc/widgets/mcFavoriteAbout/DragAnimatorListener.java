/*
 * Listener for the drop animation started by ListViewOrder.endDrag. It disables the list while the
 * animation runs. When it ends, it clears the drag ids to -1, shows the row and all hidden
 * children, drops the floating drawable and re-enables the list.
 */
package com.pelvara.mc.widgets.mcFavoriteAbout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DragAnimatorListener extends AnimatorListenerAdapter {

	final ListViewOrder listView;
	final View itemView;

	DragAnimatorListener(ListViewOrder listView, View itemView) {
		this.listView = listView;
		this.itemView = itemView;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		listView.setEnabled(false);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		listView.aboveItemId = -1;
		listView.dragItemId = -1;
		listView.belowItemId = -1;
		itemView.setVisibility(View.VISIBLE);
		listView.showAllChildren();
		listView.dragDrawable = null;
		listView.setEnabled(true);
	}

}
