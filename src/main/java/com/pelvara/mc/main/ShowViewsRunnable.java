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
    host.handler.activity.resetLayout();
    host.handler.contentView.setVisibility(View.VISIBLE);
    host.handler.activity.logoView.setVisibility(View.VISIBLE);
  }
}
