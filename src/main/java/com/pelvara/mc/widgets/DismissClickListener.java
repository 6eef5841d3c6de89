/*
 * Handles a click that dismisses the status tip bar. Without animation it hides the bar and
 * notifies the callback at once. With animation it slides the bar's container out and hands both
 * steps to a DismissAnimationListener, which reads this object's fields when the animation ends.
 */
package com.pelvara.mc.widgets;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelvara.me.R;

class DismissClickListener implements View.OnClickListener {
    final StatusTipBarWidget statusBar;
    final boolean animated;
    final DismissCallback callback;

    DismissClickListener(StatusTipBarWidget statusBar, boolean animated, DismissCallback callback) {
        this.statusBar = statusBar;
        this.animated = animated;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (animated) {
            Animation slideUp = AnimationUtils.loadAnimation(statusBar.context, R.anim.out_from_top);
            // The listener gets this object, not copies of its fields, so hide and onDismissed run
            // only after the slide-out completes.
            slideUp.setAnimationListener(new DismissAnimationListener(this));
            statusBar.tipBarContainer.startAnimation(slideUp);
        } else {
            statusBar.hide();
            callback.onDismissed();
        }
    }
}
