/*
 * When run, sets the MCFrameLayout overlay view's pressed state from the layout's isClick flag as
 * it is at that moment.
 */
package com.pelvara.mc.widgets;

class PressedStateRunnable implements Runnable {
    final MCFrameLayout layout;
    PressedStateRunnable(MCFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.overlayView.setPressed(layout.isClick);
    }
}
