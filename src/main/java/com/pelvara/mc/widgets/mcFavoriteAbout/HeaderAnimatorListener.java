/*
 * Keeps a DragTouchHelper's animation flags in step with its itemAnimator. If cancelRequested is
 * set when the animation starts, it is cancelled at once. On end, both flags are cleared and the
 * target's alpha is set back to 1. If notifyStateChange is set, itemDown is then reported to
 * stateListener.
 */
package com.pelvara.mc.widgets.mcFavoriteAbout;

import android.animation.Animator;
import android.view.View;

class HeaderAnimatorListener implements Animator.AnimatorListener {

    final DragTouchHelper owner;

    HeaderAnimatorListener(DragTouchHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (owner.cancelRequested) {
            owner.itemAnimator.cancel();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.animating = false;
        owner.cancelRequested = false;

        // The target is cast to View, so itemAnimator has to animate a View.
        View v = (View) owner.itemAnimator.getTarget();
        v.setAlpha(1);

        if (owner.stateListener != null) {
            if (owner.notifyStateChange) {
                owner.stateListener.onItemStateChanged(v, owner.itemDown);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.cancelRequested = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
