/*
 * Posted 2000 ms after a wrong gesture on the unlock screen to clear the pattern view and accept
 * input again.
 */
package com.pelvara.mc.gestureLock;

class UnlockClearPatternRunnable implements Runnable {

    final UnlockActivity activity;

    UnlockClearPatternRunnable(UnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockPatternView.clearPattern();
        activity.lockPatternView.enableInput();
    }
}
