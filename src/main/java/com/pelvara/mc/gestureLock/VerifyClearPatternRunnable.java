/*
 * Posted 2000 ms after a wrong gesture on the screen-lock check to clear the pattern view and
 * re-enable input.
 */
package com.pelvara.mc.gestureLock;

class VerifyClearPatternRunnable implements Runnable {

    final VerifyLockActivity activity;

    VerifyClearPatternRunnable(VerifyLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockPatternView.clearPattern();
        activity.lockPatternView.enableInput();
    }
}
