/*
 * Watches screen on/off broadcasts by registering a ScreenReceiver on the given context; the
 * receiver reads the listener field here and forwards each event to it.
 */
package com.pelvara.mc.gestureLock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenObserver {

    private static String TAG = "ScreenObserver";

    private Context context;

    ScreenListener listener;

    private ScreenReceiver receiver;

    public ScreenObserver(Context context) {
        this.context = context;
        receiver = new ScreenReceiver(this);
    }

    /**
     * Stores the listener before registering, so broadcasts that arrive right after registration
     * find it set.
     */
    public void registerListener(ScreenListener listener) {
        this.listener = listener;
        register();
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }
}
