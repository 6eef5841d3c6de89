/*
 * Ignores the intent's contents and asks MainActivity to update its status tip for every broadcast
 * it receives.
 */
package com.pelvara.mc.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainBroadcastReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateStatusTip();
    }
}
