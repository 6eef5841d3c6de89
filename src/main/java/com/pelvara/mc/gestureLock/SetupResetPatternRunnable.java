/*
 * Task that clears the setup screen's drawn pattern and re-enables input on the lock pattern view.
 */
package com.pelvara.mc.gestureLock;

class SetupResetPatternRunnable implements Runnable {

    final SetupLockActivity activity;

    SetupResetPatternRunnable(SetupLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockPatternView.clearPattern();
        activity.lockPatternView.enableInput();
    }
}
