/*
 * Handles broadcasts from the push service: action 10001 carries a JSON payload, and 10002 carries
 * a client id. A payload is parsed into the title, text, silence and push type fields. For type 0
 * or 1 the receiver then posts a system notification and sends the ordered broadcast that
 * MainActivity listens for; type 1 also records the pushed project and dashboard ids. For type 2
 * it broadcasts the updated chart ids instead. A client id is sent to the server as the device
 * token and saved in UserSession.
 */
package com.pelvara.mc.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.SharedIdStore;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.me.R;

import java.util.ArrayList;

public class NotificationReceiver extends BroadcastReceiver {
    // Push message data.

    /**
     * Push type: 0 opens the notification list, 1 opens the main page, 2 updates chart data.
     */
    private int pushType;
    /**
     * These fields live on the receiver instance and are overwritten by each payload, while
     * pushType keeps its previous value (0 on a new instance) when push_type is absent.
     */
    private String title;
    private String text;
    private boolean silence;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Log.i("NotificationReceiver", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001:
                // Push message payload.
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    Log.d("NotificationReceiver", "Got Payload:" + new String(payload));

                    Gson gson = new Gson();
                    String dataJson = new String(payload);
                    try {
                        // A parse error or a missing required key falls to the catch below, which
                        // only prints, so nothing is shown or broadcast for that payload.
                        JsonObject data = gson.fromJson(dataJson, JsonObject.class);
                        parsePayload(data);

                        // Any push type other than 0, 1 or 2 is parsed and then ignored.
                        if (pushType == 0) {
                            showNotification(context, "OpenNotificationList");
                            broadcastAction(context, "com.pelvara.mc.notification");
                        } else if (pushType == 1) {
                            showNotification(context, "OpenMainActivity");
                            applyPushData(context, data);
                            broadcastAction(context, "com.pelvara.mc.refresh");
                        } else if (pushType == 2) {
                            // update_ct_ids must be an array of strings; otherwise the catch below
                            // ends handling. MainActivity's chartUpdateReceiver gets the resulting
                            // broadcast only while that screen is resumed.
                            JsonArray chartIds = data.get("update_ct_ids").getAsJsonArray();
                            ArrayList<String> loadedUpdateChartIds = new ArrayList<String>();
                            for (int i = 0; i < chartIds.size(); ++i) {
                                String id = chartIds.get(i).getAsString();
                                loadedUpdateChartIds.add(id);
                            }
                            // 添加图表更新数据的广播
                            Intent chartUpdateIntent = new Intent("updateChartData");
                            chartUpdateIntent.putStringArrayListExtra("chartIds", loadedUpdateChartIds);
                            context.sendOrderedBroadcast(chartUpdateIntent, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case 10002:
                // Get ClientID.
                String cid = bundle.getString("clientid");
                Log.i("NotificationReceiver", "Client id: " + cid);

                // The server is told the new token, and it is also saved locally.
                ApiClient.getInstance(context).modifyDeviceToken(cid, new PushDeviceTokenCallback(this));
                UserSession.getInstance(context).setDeviceToken(cid);

                break;

            default:
                break;
        }
    }

    private void parsePayload(JsonObject data) {
        // title, text and silence are required. A missing key makes get return null, and the call
        // on it throws into onReceive's catch.
        title = data.get("title").getAsString();
        text = data.get("text").getAsString();
        silence = data.get("silence").getAsBoolean();
        try {
            // Avoid NPE here.
            if (data.has("push_type")) {
                pushType = data.get("push_type").getAsInt();
            }
        } catch (Exception e) {

        }

        // Used only for the log line below, and left empty for other push types.
        String pushTypeString = "";

        if (pushType == 0) {
            pushTypeString = "OpenNotificationList";
        } else if (pushType == 1) {
            pushTypeString = "OpenMainActivity";
        } else if (pushType == 2) {
            pushTypeString = "updateChartData";
        }

        Log.d("NotificationReceiver", "title: " + title + " text: "
                + text + " silence: " + silence + " push_type: " + pushType
                + " pushTypeString: " + pushTypeString);
    }

    private void showNotification(Context context, String action) {
        // No notification is posted after MainActivity has been destroyed, until a new one is
        // created.
        if (!MainActivity.isVisible) {
            return;
        }

        // MainActivity reads these extras: onCreate opens the hub for OpenNotificationList, and
        // onStart reports the click with the title.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("notification_title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one pending
        // intent whose extras are replaced by the latest push.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
        .setSmallIcon(R.drawable.ic_launcher_small)
        .setContentTitle(title)
        .setContentText(text);

        // TODO: Build from a string res.
        builder.setTicker(title);

        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        // Silent pushes skip the default sound, vibration and lights.
        if (!silence) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed id 0, each new notification replaces the one shown before.
        manager.notify(0, builder.build());
    }

    private void applyPushData(Context context, JsonObject data) {
        JsonArray projIds = data.get("proj_id").getAsJsonArray();
        JsonArray dashIds = data.get("dash_id").getAsJsonArray();
        String ruleId = data.get("rule_id").getAsString();

        // An explicit type wins. Otherwise a non-empty rule_id gives 2, so a payload with rule_id
        // "r7" and no type gets 2, while rule_id "" keeps 1.
        int type = 1;
        if (data.has("type")) {
            type = data.get("type").getAsInt();
        } else {
            if (!TextUtils.isEmpty(ruleId)) {
                type = 2;
            }
        }

        // Mark the pushed projects and dashboards.
        SharedIdStore.markProjectIds(context, projIds, type);
        SharedIdStore.markDashboardIds(context, dashIds, type);
    }

    private void broadcastAction(Context context, String action) {
        // Sent as an ordered broadcast with NotificationResultReceiver as the final receiver,
        // which gets the result after the other receivers have run.
        context.sendOrderedBroadcast(new Intent(action), null,
                new NotificationResultReceiver(this), null, 0, null, null);
    }
}
