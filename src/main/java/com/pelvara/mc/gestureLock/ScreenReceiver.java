/*
 * Broadcast receiver that turns the screen-on and screen-off intents into calls on its owner's
 * current listener; any other action is ignored.
 */
package com.pelvara.mc.gestureLock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {

    final ScreenObserver owner;

    ScreenReceiver(ScreenObserver owner) {
        this.owner = owner;
    }

    private String lastAction = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        lastAction = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
            // Reads the owner's listener when each broadcast arrives, so it must already be set by
            // then.
            owner.listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
            owner.listener.onScreenOff();
        }
    }
}
