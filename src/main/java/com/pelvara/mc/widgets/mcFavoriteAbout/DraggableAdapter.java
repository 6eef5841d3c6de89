/*
 * Adapter of a ListViewOrder, which un-presses getDragView() on ACTION_UP.
 */
package com.pelvara.mc.widgets.mcFavoriteAbout;

import android.view.View;

public interface DraggableAdapter {
	View getDragView();
}
