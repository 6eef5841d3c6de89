/*
 * Shows the alert notification history as a pinned-section list that loads more only when pulled
 * from its end. onCreate clears every system notification the app has posted, wires the adapter,
 * item click and refresh listeners, and sets every pull label to the "no more notifications" text
 * before starting a refresh at once. loadNotifications shows a loading indicator and asks
 * ApiClient for the page held in pageNumber, and NotificationListCallback handles the reply.
 * onDestroy configures the client and releases it.
 */
package com.pelvara.mc.main;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvara.mc.adapter.NotificationAdapter;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.mc.widgets.mcAdapterView.PinnedListView;
import com.pelvara.mc.widgets.mcAdapterView.PullToRefreshPinnedSectionListView;
import com.pelvara.me.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.skin.core.manager.loader.ThemeManager;

import org.json.JSONObject;

public class NotificationHubActivity extends BaseActivity {
    NotificationAdapter adapter;

    PullToRefreshPinnedSectionListView listView;

    ApiClient apiClient;

    /**
     * Paging state shared with the callbacks: pageNumber starts at 1 and is the page that
     * loadNotifications requests.
     */
    short pageNumber = 1;
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_hub);

        apiClient = ApiClient.getInstance(this);

        actionBar.setTitle(R.string.chart_alert_title);
        actionBar.setRootClickListener(new ScrollToTopListener(this));

        // Clear the notification.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // This also removes the notification NotificationReceiver posts under id 0, since opening
        // this screen shows those alerts.
        notificationManager.cancelAll();

        this.adapter = new NotificationAdapter(this);

        listView = (PullToRefreshPinnedSectionListView) findViewById(R.id.notification_list);
        listView.setAdapter(adapter);

        PinnedListView notificationListView = (PinnedListView) listView.getRefreshableView();
        notificationListView.setShadowVisible(false);

        ViewSkinUtils.applyBackground(notificationListView, R.color.notification_list_bg);
        notificationListView.setOnItemClickListener(new NotificationItemClickListener(this));

        // The same label is used for the last-updated, pull, refreshing and release states, so the
        // footer always reads the same.
        String label = getResources().getString(R.string.no_more_notification);
        listView.getLoadingLayoutProxy(true, true).setLastUpdatedLabel(label);
        listView.getLoadingLayoutProxy(true, true).setPullLabel(label);
        listView.getLoadingLayoutProxy(true, true).setRefreshingLabel(label);
        listView.getLoadingLayoutProxy(true, true).setReleaseLabel(label);
        listView.setHeaderAndFooterTextColor(ThemeManager.getInstance().getColor(R.color.pull_refresh_header_text_color));

        listView.setOnRefreshListener(new PullRefreshListener(this));
        // Only pulling at the bottom of the list triggers a refresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        listView.DoRefresh();
    }

    void reportWarningClick(ChartModel model, View view) {
        try {
            if (analytics != null) {
                JSONObject json = new JSONObject();
                json.put("CurrentPage", "\u9884\u8b66");
                json.put("Description", "\u56fe\u8868");

                TextView locationTextView = (TextView) view.findViewById(R.id.notification_chart_location);
                String location = locationTextView.getText().toString();
                // Keeps the location text up to its last slash, trimmed; for example, "Sales /
                // Weekly / Revenue" becomes "Sales / Weekly". Text with no slash makes substring
                // throw, and the catch below reports it.
                json.put("ParentName", location.substring(0, location.lastIndexOf("/")).trim());
                json.put("CurrentValue", model.getChartTitle());
                json.put("ChartType", model.getChartTypeId());
                analytics.track("WarningResultClick", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportEvent(e, "WarningResultClick");
        }
    }

    /**
     * Load notifications from server.
     */
    final void loadNotifications() {
        // The loading indicator is shown before the request goes out.
        LoadingUtils.show(this, false, false);
        apiClient.getWarnHistory(pageNumber, new NotificationListCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (apiClient != null) {
            apiClient.configure(this, true);
            apiClient = null;
        }
    }

}
