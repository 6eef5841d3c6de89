package com.pelvara.mc.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alert push ("com.pelvara.mc.notification") while the main screen is in front:
 * the unread alert count is fetched again for the bell's badge, and the ordered broadcast is
 * marked as handled.
 */
class NotificationReceiverAdapter extends BroadcastReceiver {

    final MainActivity activity;

    NotificationReceiverAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.getApiClient().getWarnAmount(new UnreadCountCallback(this));
        setResultCode(Activity.RESULT_OK);
    }
}
