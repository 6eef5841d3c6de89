/*
 * Receives the screen-on and screen-off events that ScreenReceiver dispatches.
 */
package com.pelvara.mc.gestureLock;

public interface ScreenListener {
    void onScreenOn();
    void onScreenOff();
}
