/*
 * Tests the bell's notification hub and the push receiver against the stub server, with alice made
 * a member in setUp. The hub's adapter mixes date headers with warning rows; rows counts only
 * items of view type 0, and isUnreadRow tells unread rows by their text colour. push sends a
 * broadcast to NotificationReceiver carrying an action code and a JSON payload as bytes, in the
 * way the push SDK hands messages to the app. unread counts the server's warn_history entries with
 * status 0 for a user, under the server lock, so the test can tell when a tap has marked a warning
 * read.
 */
package com.pelvara.mc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.ServerTestData;
import com.pelvara.mc.adapter.NotificationAdapter;
import com.pelvara.mc.chart.ChartFragmentActivity;
import com.pelvara.me.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServer;

/** The notifications hub (bell) and the push messages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        ServerTestData.setVipLevel(server, "alice", 1);
    }

    @After
    public void tearDown() throws Exception {
        MainScreenTestSupport.settle();
        server.stop();
    }

    /** An unread row is drawn in the unread text colour. */
    private static boolean isUnreadRow(NotificationHubActivity hub, int position) {
        // Builds a fresh row view for the position, so the colour reflects the adapter's current
        // read state and not a recycled view.
        TextView text = hub.adapter.getView(position, null, hub.listView.getRefreshableView()).findViewById(R.id.notification_warn_item);
        return text.getCurrentTextColor() == hub.getResources().getColor(R.color.notification_list_item_unread_text_color);
    }

    /**
     * View type 1 items are the date headers; only type 0 items are counted as warning rows.
     */
    private static int rows(NotificationAdapter adapter) {
        int n = 0;
        for (int i = 0; i < adapter.getCount(); i++) if (adapter.getItemViewType(i) == 0) n++;
        return n;
    }

    /** The push SDK hands a message to the app's receiver. */
    private static void push(String payload) {
        Context app = RuntimeEnvironment.getApplication();
        // Action 10001 carries the message payload as bytes; the clientid test below uses 10002
        // with a clientid extra instead.
        app.sendBroadcast(new Intent().setClass(app, NotificationReceiver.class).putExtra("action", 10001)
                .putExtra("payload", payload.getBytes()));
    }

    private int unread(String user) {
        synchronized (server) {
            int n = 0;
            for (var e : server.data().getAsJsonArray("warn_history")) {
                JsonObject w = e.getAsJsonObject();
                // An entry counts only if both its user matches and its status is 0.
                if (w.get("user").getAsString().equals(user) && w.get("status").getAsInt() == 0) n++;
            }
            return n;
        }
    }

    @Test
    public void hubPagesWithDateSectionsToNoMoreAndARowTapReadsAndOpensItsChart() throws Exception {
        MainActivity main = MainScreenTestSupport.signIn("alice", "Alice2024");
        main.findViewById(R.id.main_alert_image_button).performClick();
        NotificationHubActivity hub = (NotificationHubActivity) AppTestSupport.next(main);
        assertTrue(AppTestSupport.waitUntil(() -> hub.adapter.getCount() > 0));
        // The first page has 10 items, 5 warning rows and 5 date headers, and starts with a
        // header.
        assertEquals(5, rows(hub.adapter));
        assertEquals(1, hub.adapter.getItemViewType(0));
        assertEquals(10, hub.adapter.getCount());

        // Pulling up loads the next page, which takes the rows to 7 and clears hasMore; a further
        // pull-up adds nothing.
        new PullRefreshListener(hub).onPullUpToRefresh(hub.listView);
        assertTrue(AppTestSupport.waitUntil(() -> rows(hub.adapter) == 7));
        assertFalse(hub.hasMore);
        new PullRefreshListener(hub).onPullUpToRefresh(hub.listView);
        AppTestSupport.idleFor(500);
        assertEquals(7, rows(hub.adapter));

        // The newest warning (c1, unread) is the row under the first date.
        ListView list = hub.listView.getRefreshableView();
        // Position 1 is the first row under the first header, which is the newest warning.
        View row = hub.adapter.getView(1, null, list);
        // Each row reads its warning as its compare code means it: c1 over its alert value, c2 under.
        assertEquals("Store: 2100 > 1500 Amount " + hub.getString(R.string.notification_above_alert_value),
                ((TextView) row.findViewById(R.id.notification_warn_item)).getText().toString());
        assertEquals("2024-04: 90 < 100 Profit " + hub.getString(R.string.notification_below_alert_value),
                ((TextView) hub.adapter.getView(3, null, list).findViewById(R.id.notification_warn_item)).getText().toString());
        assertTrue(isUnreadRow(hub, 1));
        int before = unread("alice");
        // Tapping an unread row marks it read, changes its colour, lowers the server's unread
        // count and opens its chart.
        list.performItemClick(row, 1, 1);
        assertFalse(isUnreadRow(hub, 1));
        // If no activity start appears in time, chart is null and the next assertion fails.
        Intent chart = AppTestSupport.waitUntil(() -> shadowOf(hub).peekNextStartedActivity() != null)
                ? shadowOf(hub).getNextStartedActivity() : null;
        assertEquals(ChartFragmentActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("c1", chart.getStringExtra("chartId"));
        assertTrue(unread("alice") < before);
    }

    @Test
    public void pushedWarningShowsANotificationToTheHubAndUpdatesTheBadge() throws Exception {
        MainActivity main = MainScreenTestSupport.signIn("alice", "Alice2024");
        View badge = main.findViewById(R.id.notification_circle_number);
        assertTrue(AppTestSupport.waitUntil(() -> badge.getVisibility() == View.VISIBLE));
        synchronized (server) {
            // All warnings are marked read on the server, so the badge refresh after the push
            // finds none and hides it.
            for (var e : server.data().getAsJsonArray("warn_history")) e.getAsJsonObject().addProperty("status", 1);
        }
        // A warning push with push_type 0 refreshes the badge.
        push("{\"title\":\"Warning\",\"text\":\"Amount over 1500\",\"silence\":true,\"push_type\":0}");
        assertTrue(AppTestSupport.waitUntil(() -> badge.getVisibility() == View.GONE));

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification is posted, and its content intent opens MainActivity, which
        // then starts the hub.
        assertEquals(1, shown.size());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        MainActivity fromPush = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals(NotificationHubActivity.class.getName(),
                shadowOf(fromPush).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushedShareMarksTheProjectAndChartUpdateAndClientIdReachTheirPlaces() throws Exception {
        MainActivity main = MainScreenTestSupport.signIn("alice", "Alice2024");
        assertTrue(AppTestSupport.waitUntil(() -> favouritesLoaded(main)));
        // A share push with push_type 1 for project p2 marks the project at adapter position 1 as
        // shared.
        push("{\"title\":\"Shared\",\"text\":\"Bob shared\",\"silence\":true,\"push_type\":1,"
                + "\"proj_id\":[\"p2\"],\"dash_id\":[\"d4\"],\"rule_id\":\"\"}");
        AppTestSupport.idleFor(100);
        View sharedMark = main.projectAdapter.getView(1, null, main.projectGridView).findViewById(R.id.project_shared_tip);
        assertEquals(View.VISIBLE, sharedMark.getVisibility());

        // An update push with push_type 2 for c4, which is in the grid, shows the update tip.
        push("{\"title\":\"\",\"text\":\"\",\"silence\":true,\"push_type\":2,\"update_ct_ids\":[\"c4\"]}");
        assertTrue(AppTestSupport.waitUntil(() -> main.findViewById(R.id.chart_data_update_container).isShown()));

        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent().setClass(app, NotificationReceiver.class).putExtra("action", 10002)
                .putExtra("clientid", "cid-42"));
        assertTrue(AppTestSupport.waitUntil(() -> {
            synchronized (server) {
                // String.valueOf of the JSON element keeps its quotes, so they are stripped; a
                // missing device_token reads as "null" and keeps the wait polling.
                return "cid-42".equals(String.valueOf(server.data().getAsJsonObject("users").getAsJsonObject("alice").get("device_token")).replace("\"", ""));
            }
        }));
    }

    /**
     * alice has two favourites unless a test adds more, so readiness means exactly two loaded
     * items.
     */
    private static boolean favouritesLoaded(MainActivity main) {
        return MainScreenTest.favouritesLoaded(main, 2);
    }
}
