package com.pelvara.mc.widgets;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup holding the folder tree under the action bar. It takes the focus, so the back key closes
 * it, and draws no frame of its own.
 */
public class TreePopupWindow extends PopupWindow {

    public TreePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
