/*
 * Screen listener for BaseActivity. Screen-on does nothing; screen-off sets the most recent active
 * time in the shared UserSession to 0.
 */
package com.pelvara.mc.main;

import com.pelvara.mc.gestureLock.ScreenListener;

class GestureLockListener implements ScreenListener {

    final BaseActivity base;

    GestureLockListener(BaseActivity base) {
        this.base = base;
    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreenOff() {
        base.appSettings.setMostRecentActiveTime(0L);
    }
}
