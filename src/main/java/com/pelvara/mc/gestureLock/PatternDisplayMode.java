/*
 * States a lock pattern view can show; the lock screens set Wrong after a mismatch.
 */
package com.pelvara.mc.gestureLock;

public enum PatternDisplayMode {
    Correct,
    Animate,
    Wrong
}
