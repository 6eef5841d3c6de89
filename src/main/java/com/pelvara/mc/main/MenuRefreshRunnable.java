package com.pelvara.mc.main;

import android.view.View;

/**
 * Runs after the keyboard opened on a sign-in page: the logo moves up out of the keyboard's way
 * and shows again; the hint stays hidden while the keyboard is open.
 */
class MenuRefreshRunnable implements Runnable {
    final LayoutChangeListener host;

    MenuRefreshRunnable(LayoutChangeListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.handler.owner.animateLogoUp();
        host.handler.owner.logoView.setVisibility(View.VISIBLE);
    }
}
