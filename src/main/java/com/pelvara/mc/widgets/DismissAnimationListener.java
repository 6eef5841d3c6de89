/*
 * Finishes an animated dismiss: when the slide-out animation ends, it hides the status bar held by
 * the click listener and then notifies that listener's callback, the same two steps the
 * non-animated path takes.
 */
package com.pelvara.mc.widgets;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {
    final DismissClickListener clickHandler;

    DismissAnimationListener(DismissClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        clickHandler.statusBar.hide();
        clickHandler.callback.onDismissed();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
