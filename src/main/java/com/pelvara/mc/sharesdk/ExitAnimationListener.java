/*
 * Finishes the share info page once its slide-down hide animation ends, hiding the panel first so
 * it is not drawn back in its resting place before the activity closes.
 */
package com.pelvara.mc.sharesdk;

import android.view.View;
import android.view.animation.Animation;

class ExitAnimationListener implements Animation.AnimationListener {
    final DashboardShareInfoActivity activity;

    ExitAnimationListener(DashboardShareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.shareContainer.setVisibility(View.GONE);
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
