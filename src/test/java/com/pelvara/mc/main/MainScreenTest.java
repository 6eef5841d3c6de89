/*
 * Checks the main screen after a full sign-in through the splash and login screens: the project
 * list, the favourite chart grid, pull-to-refresh, update tips from broadcasts, the offline tip,
 * the member block and back. Each test starts the app and stub server in setUp, signs alice in
 * with MainScreenTestSupport.signIn, and polls with AppTestSupport.waitUntil before asserting.
 * Changes made to the server's JSON under synchronized (server) show up only after the screen
 * reloads. pullDown and tap dispatch raw MotionEvents; tap first asserts that its target is wholly
 * on screen.
 */
package com.pelvara.mc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.ServerTestData;
import com.pelvara.mc.SplashActivity;
import com.pelvara.mc.chart.ChartFragmentActivity;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.mcchart.charts.PieChart;
import com.pelvara.me.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The main screen: projects, favourites, refresh, member block, back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Stub backend for this test; it is stopped in tearDown and, in the offline test, partway
     * through.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
    }

    @After
    public void tearDown() throws Exception {
        // Background tasks are allowed to end before the server stops, so no reply spills into the
        // next test.
        MainScreenTestSupport.settle();
        server.stop();
    }

    /**
     * Readiness check shared with the other test classes: the grid must hold exactly count items
     * and none may still be a base-type model. With count 2, a grid of two where one item is
     * base-type gives false.
     */
    static boolean favouritesLoaded(MainActivity main, int count) {
        GridView grid = main.findViewById(R.id.favorite_charts_grid_view);
        if (grid.getAdapter().getCount() != count) return false;
        for (int i = 0; i < count; i++) if (((ChartModel) grid.getAdapter().getItem(i)).isBaseType()) return false;
        return true;
    }

    private static String projectName(MainActivity main, int i) {
        return ((ProjectModel) main.projectAdapter.getItem(i)).getProjectTitle();
    }

    /** A finger pulls the scroll view down past its label. */
    static void pullDown(View view) {
        // Coordinates are in the view's own space at x 50; y goes 10, 60, 600 and lifts at 600, so
        // the pull runs well past the refresh label.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600},
                {MotionEvent.ACTION_UP, 600}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
    }

    @Test
    public void memberSeesProjectsFavouritesDrawnBadgeAndFoldsTheGrid() throws Exception {
        ServerTestData.setVipLevel(server, "alice", 1);
        MainActivity main = MainScreenTestSupport.signIn("alice", "Alice2024");
        // Project order from the server: alice's own project first, then the shared section.
        assertEquals("Sales", projectName(main, 0));
        assertEquals("Shared with me", projectName(main, 1));
        assertTrue(AppTestSupport.waitUntil(() -> favouritesLoaded(main, 2)));
        GridView favourites = main.findViewById(R.id.favorite_charts_grid_view);
        // A fresh view for the first favourite is built from the adapter; the last child of its
        // chart container must be the drawn PieChart.
        ViewGroup item = (ViewGroup) favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.chart_container);
        assertTrue(item.getChildAt(item.getChildCount() - 1) instanceof PieChart);
        // A member gets the bell and no member block.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_alert_image_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_member_block).getVisibility());
        // alice has three unread warnings: the bell's badge shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.notification_circle_number).getVisibility());

        // Each tap on the project title toggles the project grid, first to GONE and then back to
        // VISIBLE.
        main.findViewById(R.id.project_title_rl).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.project_list_grid_view).getVisibility());
        main.findViewById(R.id.project_title_rl).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.project_list_grid_view).getVisibility());
    }

    @Test
    public void withoutNetworkTheCachedDataAndTheLastRefreshTimeShow() throws Exception {
        ServerTestData.setVipLevel(server, "alice", 1);
        MainActivity first = MainScreenTestSupport.signIn("alice", "Alice2024");
        // Waits also for a stored refresh time, because the offline tip formats that time.
        assertTrue(AppTestSupport.waitUntil(() -> favouritesLoaded(first, 2)
                && first.dataManager.getMainPageRefreshTime() > 0));
        long refreshed = first.dataManager.getMainPageRefreshTime();
        // Stopping the server and clearing the active network makes the next launch offline; the
        // online info is kept to restore later.
        server.stop();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        // A new launch through the splash without signing in again, so the screen must come from
        // the cached session and data; 2500 ms lets the splash move on.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.idleFor(2500);
        MainActivity main = (MainActivity) AppTestSupport.next(splash);
        assertTrue(AppTestSupport.waitUntil(() -> main.projectAdapter.getCount() == 2 && favouritesLoaded(main, 2)));
        TextView tip = main.findViewById(R.id.tip_no_newwork_tv);
        assertTrue(tip.isShown());
        // The tip embeds the last refresh time in yyyy-MM-dd HH:mm:ss form.
        assertEquals(main.getString(R.string.tip_no_network, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(refreshed)),
                tip.getText().toString());

        // The network comes back, then pushed news of a chart in the grid: only the update tip shows.
        shadowOf(cm).setActiveNetworkInfo(online);
        // The connectivity broadcast makes the screen see the restored network and hide the
        // offline tip.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idleFor(100);
        assertFalse(tip.isShown());
        // c3 is in the grid, so this chart update shows the update tip while the offline tip stays
        // hidden.
        main.sendOrderedBroadcast(new Intent("updateChartData").putStringArrayListExtra("chartIds", new ArrayList<>(List.of("c3"))), null);
        AppTestSupport.idleFor(100);
        assertTrue(main.findViewById(R.id.chart_data_update_container).isShown());
        assertFalse(tip.isShown());
    }

    @Test
    public void pullReloadsAndPushedChartIdsShowTheUpdateTipWhoseTapReloads() throws Exception {
        ServerTestData.setVipLevel(server, "alice", 1);
        MainActivity main = MainScreenTestSupport.signIn("alice", "Alice2024");
        assertTrue(AppTestSupport.waitUntil(() -> favouritesLoaded(main, 2)));
        // A favourite added only on the server; the grid shows three only after the pull reloads
        // it.
        synchronized (server) {
            JsonObject fav = new JsonObject();
            fav.addProperty("fa_id", "fa9");
            fav.addProperty("ct", "c1");
            server.data().getAsJsonObject("users").getAsJsonObject("alice").getAsJsonArray("favorites").add(fav);
        }
        pullDown(main.projectScrollView);
        assertTrue(AppTestSupport.waitUntil(() -> favouritesLoaded(main, 3)));

        // A chart that is not in the grid is no news; one that is shows the tip.
        Intent push = new Intent("updateChartData").putStringArrayListExtra("chartIds", new ArrayList<>(List.of("c9")));
        // c9 is not in the grid, so the update tip stays hidden.
        main.sendOrderedBroadcast(push, null);
        AppTestSupport.idleFor(100);
        View update = main.findViewById(R.id.chart_data_update_container);
        assertFalse(update.isShown());
        // The same intent is sent again with its chart list replaced by c3, which is in the grid.
        push.putStringArrayListExtra("chartIds", new ArrayList<>(List.of("c3")));
        main.sendOrderedBroadcast(push, null);
        assertTrue(AppTestSupport.waitUntil(update::isShown));
        synchronized (server) {
            ((JsonObject) server.data().getAsJsonArray("projects").get(0)).addProperty("name", "Sales 2024");
        }
        // Tapping the tip reloads the screen and hides the tip.
        update.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> "Sales 2024".equals(projectName(main, 0))));
        assertFalse(update.isShown());
    }

    /** A finger taps the middle of the view, which shows whole on the screen. */
    private static void tap(MainActivity main, View view) {
        // The visible rect must have the view's full height, so a half-scrolled view fails here
        // instead of getting a tap at its edge.
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        assertEquals(view.getHeight(), shown.height());
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Events go to the decor view at the rect's centre in screen coordinates, so the
            // scroll position decides what is hit.
            main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, shown.centerX(), shown.centerY(), 0));
        }
        AppTestSupport.idleFor(200);
    }

    @Test
    public void everyFavouriteIsReachedByThePageScrollAndOpensItsChartAndAFailedOneOnlyToasts() throws Exception {
        ServerTestData.setVipLevel(server, "alice", 1);
        // The server cannot answer c1's data (a field its table lacks). The KPI card c4, a lower row, comes first.
        synchronized (server) {
            // A y field that c1's table lacks makes the server fail c1's data; the favourites
            // become c4, c3, c1 in that order.
            JsonArray y = new JsonArray();
            y.add("no_such_field");
            server.data().getAsJsonObject("charts").getAsJsonObject("c1").add("y", y);
            server.data().getAsJsonObject("users").getAsJsonObject("alice").add("favorites", JsonParser.parseString(
                    "[{\"fa_id\":\"fa2\",\"ct\":\"c4\"},{\"fa_id\":\"fa1\",\"ct\":\"c3\"},{\"fa_id\":\"fa9\",\"ct\":\"c1\"}]"));
        }
        MainActivity main = MainScreenTestSupport.signIn("alice", "Alice2024");
        GridView favourites = main.findViewById(R.id.favorite_charts_grid_view);
        assertTrue(AppTestSupport.waitUntil(() -> favouritesLoaded(main, 3)));
        // Drops the starts recorded during sign-in, so the later null check only sees starts
        // caused by the taps.
        shadowOf(main).clearNextStartedActivities();
        // Rows of other heights all stand in the grid; the page scrolls down to the last one.
        AppTestSupport.idleFor(100);
        ScrollView page = main.projectScrollView.getRefreshableView();
        // Scrolls by the content's full height, which brings the page to its end and the last grid
        // row on screen.
        page.scrollTo(0, page.getChildAt(0).getHeight());
        assertEquals(3, favourites.getChildCount());
        // The third item is c1, whose data fails: only the error toast appears and no chart screen
        // starts.
        tap(main, favourites.getChildAt(2));
        assertEquals(main.getString(R.string.loading_chart_data_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Scrolls so the second grid child lines up at the top of the page before it is tapped.
        page.scrollTo(0, favourites.getTop() + favourites.getChildAt(1).getTop());
        tap(main, favourites.getChildAt(1));
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(ChartFragmentActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("c3", chart.getStringExtra("chartId"));
        // The recorded intent is built into the chart screen, whose title shows once the chart
        // loads.
        ChartFragmentActivity screen = Robolectric.buildActivity(ChartFragmentActivity.class, chart).setup().get();
        TextView title = screen.findViewById(R.id.action_bar_title);
        assertTrue(AppTestSupport.waitUntil(() -> "Channel share".equals(title.getText().toString())));
        // Right after sign-in the chart is drawn as its tile is, and the loading overlay goes: the screen draws
        // 100 ms after it resumes, so the clock moves on as a device's does.
        AppTestSupport.idleFor(200);
        assertTrue(AppTestSupport.waitUntil(() -> !LoadingUtils.isShowing()
                && ((PieChart) screen.findViewById(R.id.chart)).getDataCurrent() != null));

        // The favourite turned off there reaches the server; turned on again, its grid item opens it.
        android.widget.ImageView star = screen.findViewById(R.id.action_bar_second_right_image);
        JsonObject alice = server.data().getAsJsonObject("users").getAsJsonObject("alice");
        // Unfollowing switches the star to ico_unfollow, removes c3 from alice's favourites on the
        // server and leaves two grid items.
        star.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ico_unfollow));
        assertFalse(alice.toString().contains("\"ct\":\"c3\""));
        assertEquals(2, favourites.getAdapter().getCount());
        star.performClick();
        // Following again appends c3, so position 2 is now c3 and its item click starts a chart
        // screen with the same title.
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ico_follow));
        favourites.performItemClick(null, 2, 2);
        ChartFragmentActivity again = Robolectric.buildActivity(ChartFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView againTitle = again.findViewById(R.id.action_bar_title);
        assertTrue(AppTestSupport.waitUntil(() -> "Channel share".equals(againTitle.getText().toString())));
    }

    @Test
    public void nonMemberSeesTheMemberBlockWithoutBellAndSearchAndBackKeepsTheScreen() throws Exception {
        // No setVipLevel call here, so alice is not a member.
        MainActivity main = MainScreenTestSupport.signIn("alice", "Alice2024");
        assertTrue(AppTestSupport.waitUntil(() -> main.findViewById(R.id.rl_member_block).isShown()));
        assertEquals(View.GONE, main.findViewById(R.id.main_alert_image_button).getVisibility());
        // The action bar's right image, the search, is hidden for non-members.
        assertEquals(View.GONE, main.actionBar.findViewById(R.id.action_bar_right_image).getVisibility());
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.member_block_learn_more).performClick();
        assertEquals(com.pelvara.mc.member.MemberIntroductionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back moves the task to the background and does not finish the main screen.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }
}
