/*
 * Decides whether a touch on an MCBaseEditText falls on its right compound drawable and drives the
 * pressed-state hook and the action click listener from that. It always passes the event on to the
 * view's own onTouchEvent, so caret placement and editing keep working.
 */
package com.pelvara.mc.widgets.mcEditText;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Listen to the touch event on the right action icon
 */
class CompoundDrawableTouchListener implements View.OnTouchListener {

    final MCBaseEditText editText;

    CompoundDrawableTouchListener(MCBaseEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean isActionRegion = false;
        // Index 2 is the right drawable in the left, top, right, bottom order; with no icon the
        // region check stays false.
        Drawable drawable = editText.getCompoundDrawables()[2];
        if (drawable != null) {
            // The region starts one icon width left of the right padding: with width 600,
            // paddingRight 20 and a 48 px icon, touches at x > 532 count.
            isActionRegion = event.getX() > (editText.getWidth() - editText.getPaddingRight() - drawable.getIntrinsicWidth());
        }

        if (isActionRegion) {
            switch (event.getAction()) {
                // Down, move and every other action inside the region show the pressed state; only
                // ACTION_UP inside it fires the click.
                default:
                    editText.onPressStateChanged(true);
                    break;
                case MotionEvent.ACTION_UP:
                    editText.onPressStateChanged(false);
                    if (editText.actionClickListener != null) {
                        editText.actionClickListener.onClick(editText);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    editText.onPressStateChanged(false);
                    break;
            }
        } else {
            editText.onPressStateChanged(false);
        }
        return editText.onTouchEvent(event);
    }
}
