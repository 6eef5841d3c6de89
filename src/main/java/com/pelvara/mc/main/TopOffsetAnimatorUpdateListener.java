package com.pelvara.mc.main;

import android.animation.ValueAnimator;

import com.pelvara.mc.report.MarginSide;
import com.pelvara.mc.report.ViewUtils;

/**
 * Moves the logo by setting its top margin to each animated integer value.
 */
class TopOffsetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final SplashBaseActivity host;
  final int topOffset;

  TopOffsetAnimatorUpdateListener(SplashBaseActivity host, int topOffset) {
    this.host = host;
    this.topOffset = topOffset;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    int newTopOffset = (Integer) animation.getAnimatedValue();
    // Frames whose value equals topOffset leave the margin untouched.
    if (newTopOffset != topOffset) {
      ViewUtils.setMargin(host.logoView, MarginSide.TOP, newTopOffset);
    }
  }
}
