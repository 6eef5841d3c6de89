/*
 * FrameLayout list item that, once it has a DragTouchHelper from setJBHeaderRef, passes each touch
 * event and itself to that helper before its own touch handling.
 */
package com.pelvara.mc.widgets.mcFavoriteAbout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 描述：列表项
 */
public class CustomListItem extends FrameLayout {

    private DragTouchHelper jbHeaderRef = null;

    public CustomListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (jbHeaderRef != null) {
            // The helper sees the event first, but its result is ignored, so the return value
            // comes only from super.
            jbHeaderRef.onItemTouch(this, event);
        }
        return super.onTouchEvent(event);
    }

    public void setJBHeaderRef(DragTouchHelper r) {
        jbHeaderRef = r;
    }

}
