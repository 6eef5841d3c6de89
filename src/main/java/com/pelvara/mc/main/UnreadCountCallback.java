/*
 * Updates the main activity's notification badge from the unread count in a response, reaching the
 * activity through the adapter; a response without unread, or a failure, changes nothing.
 */
package com.pelvara.mc.main;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;

class UnreadCountCallback implements ResponseCallback {

    /** 持有外部类引用 */
    final NotificationReceiverAdapter owner;

    UnreadCountCallback(NotificationReceiverAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String url, JsonObject jo) {
        if (jo.has("unread")) {
            owner.activity.updateNotificationBadge(jo.get("unread").getAsInt());
        }
    }

    @Override
    public void onFailure(String error, String msg) {

    }
}
