package com.pelvara.mc.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the share push ("com.pelvara.mc.refresh") while the main screen is in front: the
 * projects and favourites are loaded again and the shared marks redrawn, and the ordered
 * broadcast is marked as handled.
 */
class RefreshReceiver extends BroadcastReceiver {

    final MainActivity activity;

    RefreshReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshData();
        if (activity.projectAdapter != null) {
            activity.projectAdapter.reloadSharedIds();
        }
        setResultCode(Activity.RESULT_OK);
    }
}
