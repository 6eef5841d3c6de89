/*
 * Records the view last touched down as the adapter's pressedView, which getDragView hands to the
 * drag code.
 */
package com.pelvara.mc.adapter;

import android.view.MotionEvent;
import android.view.View;

class TouchTrackingListener implements View.OnTouchListener {
    final ChartEditAdapter adapter;

    TouchTrackingListener(ChartEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Masking strips the pointer index bits, so only a first-finger ACTION_DOWN matches.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_DOWN) {
            adapter.pressedView = view;
        }

        // Returning false leaves the touch unconsumed, so the view's other handling still runs.
        return false;
    }
}
