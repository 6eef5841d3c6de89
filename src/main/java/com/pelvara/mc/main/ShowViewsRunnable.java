package com.pelvara.mc.main;

import android.view.View;

/**
 * Resets the layout before content and logo become visible, so they are shown only after the
 * reset.
 */
class ShowViewsRunnable implements Runnable {
  final LayoutChangeListener host;

  ShowViewsRunnable(LayoutChangeListener host) {
    this.host = host;
  }

  @Override
  public void run() {
    host.handler.owner.animateLogoDown();
    host.handler.hintView.setVisibility(View.VISIBLE);
    host.handler.owner.logoView.setVisibility(View.VISIBLE);
  }
}
