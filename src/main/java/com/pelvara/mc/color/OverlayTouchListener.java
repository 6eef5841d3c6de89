/*
 * Touch listener that returns a fixed flag for each touch: true consumes it, so the view's own
 * click handling never runs; false lets it through.
 */
package com.pelvara.mc.color;

import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {
    final OverlayView overlay;
    final boolean consumeTouch;

    OverlayTouchListener(OverlayView overlay, boolean consumeTouch) {
        this.overlay = overlay;
        this.consumeTouch = consumeTouch;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return consumeTouch;
    }
}
