/*
 * Handles one page of notification history. It parses the warn_his array into NotificationModel
 * items, appends them, and advances the page number. Once the page count is passed, it switches
 * the pull-up labels to a no-more message and clears hasMore. The refresh view and loading dialog
 * are closed after success, parse errors and request failures alike.
 */
package com.pelvara.mc.main;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.model.common.NotificationModel;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.Iterator;

class NotificationListCallback implements ResponseCallback {

    final NotificationHubActivity activity;

    NotificationListCallback(NotificationHubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String requestId, JsonObject data) {
        try {
            // A missing page_count or warn_his throws. The catch below reports the exception
            // together with the raw data.
            int totalPage = data.get("page_count").getAsInt();

            JsonArray array = data.getAsJsonArray("warn_his");
            Iterator<JsonElement> it = array.iterator();
            ArrayList<NotificationModel> items = new ArrayList<>();
            while (it.hasNext()) {
                JsonObject item = it.next().getAsJsonObject();
                items.add(new NotificationModel(item));
            }
            if (items.size() > 0) {
                activity.adapter.addNotifications(items);
            } else if (activity.pageNumber == 1) {
                Toast.makeText(activity.getApplicationContext(), R.string.no_notification, Toast.LENGTH_SHORT).show();
            }
            // The page number advances even for an empty page. With page_count 3, pageNumber
            // becomes 4 after the third page, so hasMore turns false.
            activity.pageNumber++;
            if (activity.pageNumber > totalPage) {
                String lastTip = activity.getResources().getString(R.string.no_more_notification);
                // All three pull-up labels of the end loading layout get the same text, so the
                // footer reads the same in every state.
                activity.listView.getLoadingLayoutProxy(false, true).setPullLabel(lastTip);
                activity.listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(lastTip);
                activity.listView.getLoadingLayoutProxy(false, true).setReleaseLabel(lastTip);
                activity.hasMore = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportJsonErrorWithInfo(e, data, "parse warn notification info exception");
        }
        // Placed after the try, so the refresh indicator stops even when parsing fails.
        activity.listView.onRefreshComplete();
        LoadingUtils.dismiss();
    }

    @Override
    public void onFailure(String requestId, String error) {
        Log.d("Notifications", error);
        activity.listView.onRefreshComplete();
        LoadingUtils.dismiss();
    }
}
