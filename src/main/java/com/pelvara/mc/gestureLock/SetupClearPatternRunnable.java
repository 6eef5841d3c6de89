/*
 * Task that empties the setup screen's lock pattern view and lets it accept a new gesture.
 */
package com.pelvara.mc.gestureLock;

class SetupClearPatternRunnable implements Runnable {

    final SetupLockActivity activity;

    SetupClearPatternRunnable(SetupLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockPatternView.clearPattern();
        activity.lockPatternView.enableInput();
    }
}
