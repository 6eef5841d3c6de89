/*
 * Holds the navigation helpers that ChartScreenTest and FilterTest import, plus tests of the
 * dashboard list itself. openProject signs in through the splash and login screens and opens the
 * first project. loaded and page then tell when the visible DashboardFragment's tiles have left
 * their base type. The tests act on that page by pull-to-refresh, by broadcasts, or by relaunching
 * with the server stopped. settle is the polling loop behind most waits: it alternates
 * AppTestSupport.idleFor(50) with a 20 ms sleep until its condition holds.
 */
package com.pelvara.mc.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;

import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.SplashActivity;
import com.pelvara.mc.main.DashboardListActivity;
import com.pelvara.mc.main.LoginUserActivity;
import com.pelvara.mc.main.MainActivity;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** A project's dashboards, opened from the main screen by a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Stub backend created anew for each test. Tests edit its JSON to change what the next reload
     * returns.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.finishTasks();
        server.stop();
    }

    /** Launcher, login as the user, main screen, tap on the first project: its dashboard list, once at rest. */
    static DashboardListActivity openProject(String user, String password) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash gets 2500 ms of idling before next expects the login screen it started.
        AppTestSupport.idleFor(2500);
        LoginUserActivity login = (LoginUserActivity) AppTestSupport.next(splash);
        ((EditText) login.findViewById(R.id.edittext_username)).setText(user);
        ((EditText) login.findViewById(R.id.edittext_username_pwd)).setText(password);
        login.findViewById(R.id.button_login_via_username).performClick();
        MainActivity main = (MainActivity) AppTestSupport.awaitNext(login);
        GridView projects = main.findViewById(R.id.project_list_grid_view);
        // The project grid is filled from the server, so position 0 is tapped only once the
        // adapter has items.
        assertTrue(AppTestSupport.waitUntil(() -> projects.getAdapter() != null && projects.getAdapter().getCount() > 0));
        // A null view with position 0 taps the first project.
        projects.performItemClick(null, 0, 0);
        DashboardListActivity list = (DashboardListActivity) AppTestSupport.next(main);
        AppTestSupport.awaitRest();
        return list;
    }

    /**
     * Returns the page the user sees: the first DashboardFragment whose user-visible hint is set,
     * as the pager's current page has it. Returns null before any page is attached.
     */
    static DashboardFragment page(DashboardListActivity list) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardFragment && f.getUserVisibleHint()) {
                return (DashboardFragment) f;
            }
        }
        return null;
    }

    /**
     * Checks condition up to 300 times, idling the app 50 ms and sleeping 20 ms between checks,
     * then checks it once more. It returns that last value rather than throwing, so callers wrap
     * it in assertTrue where it must hold.
     */
    static boolean settle(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            AppTestSupport.idleFor(50);
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /**
     * True once the visible page has tiles and none of them is still a base-type model. A page
     * with zero tiles never counts as loaded.
     */
    static boolean loaded(DashboardListActivity list) {
        DashboardFragment d = page(list);
        if (d == null || d.adapter.getCount() == 0) {
            return false;
        }
        for (int i = 0; i < d.adapter.getCount(); i++) {
            if (((ChartModel) d.adapter.getItem(i)).isBaseType()) {
                return false;
            }
        }
        return true;
    }

    /** Taps tile {@code index} of the visible dashboard and opens the chart screen it starts. */
    static ChartFragmentActivity openChart(DashboardListActivity list, int index) throws Exception {
        // Lets pending work finish before reading the page, so the grid tapped is the current one.
        AppTestSupport.awaitRest();
        DashboardFragment d = page(list);
        GridView grid = d.refreshLayout.getRefreshableView();
        grid.performItemClick(null, index, 0);
        ChartFragmentActivity chart = (ChartFragmentActivity) AppTestSupport.next(list);
        // Waits until the shown fragment has inflated its rootView. The wait's result is not
        // asserted.
        AppTestSupport.waitUntil(() -> top(chart) != null && top(chart).rootView != null);
        return chart;
    }

    /**
     * Returns the last non-hidden ChartFragment in the manager's list, so among several shown the
     * last one listed wins. Returns null when there is none.
     */
    static ChartFragment top(ChartFragmentActivity a) {
        ChartFragment top = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChartFragment && !f.isHidden()) {
                top = (ChartFragment) f;
            }
        }
        return top;
    }

    /** A finger pulls the view down from its top and lets go. */
    static void pull(android.view.View v) {
        // A DOWN at y 10 is followed by MOVEs every 30 px from 40 to 610, which makes 20 moves,
        // and an UP at 610, all at x 100. Each move's time is t plus its y, and the UP comes at t
        // + 700, so the drag covers 600 px.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 610; y += 30) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 100, 610, 0));
    }

    @Test
    public void dashboardShowsEachChartOnceAndRefreshesOnPull() throws Exception {
        DashboardListActivity list = openProject("alice", "Alice2024");
        assertTrue(settle(() -> loaded(list)));
        DashboardFragment d1 = page(list);
        String[] titles = new String[d1.adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((ChartModel) d1.adapter.getItem(i)).getChartTitle();
        }
        // Eight tiles, including one whose title is plain text.
        assertEquals(java.util.Arrays.asList("Sales by channel", "Monthly trend", "Channel share", "Total sales", "Sales detail",
                "Sales and profit", "Target reached", "Figures in CNY, updated monthly"), java.util.Arrays.asList(titles));
        // The first pull happens only after the page reports canRefresh.
        assertTrue(settle(() -> d1.canRefresh));

        // Renames chart c1 twice and pulls each time. The first tile's title must follow each new
        // name, and the count must stay 8, so a refresh replaces tiles instead of adding them.
        for (String name : new String[]{"Sales per channel", "Channel sales"}) {
            server.data().getAsJsonObject("charts").getAsJsonObject("c1").addProperty("name", name);
            pull(d1.refreshLayout);
            assertTrue(settle(() -> loaded(list) && d1.canRefresh
                    && name.equals(((ChartModel) d1.adapter.getItem(0)).getChartTitle())));
        }
        assertEquals(8, d1.adapter.getCount());

        // A chart whose base info holds a JSON null becomes an error chart, as a missing key does.
        assertEquals(com.pelvara.mc.type.ChartType.CHART_TYPE_ERROR, com.pelvara.mc.model.ChartModelFactory.getChartModelByBaseInfo(
                com.google.gson.JsonParser.parseString("{\"dsh_id\": \"d1\", \"ct_id\": \"c1\", \"rule_id\": \"\", \"type\": \"C210\", \"name\": null}")
                        .getAsJsonObject()).getChartType());
    }

    @Test
    public void dashboardTheUserMayNoLongerSeeClosesWith1005() throws Exception {
        DashboardListActivity list = openProject("alice", "Alice2024");
        assertTrue(settle(() -> page(list) != null && page(list).canRefresh));
        // Removes the user from the first project's users on the server. The next pull's reload
        // then finishes the list with result code 1005.
        server.data().getAsJsonArray("projects").get(0).getAsJsonObject().getAsJsonArray("users").remove(new com.google.gson.JsonPrimitive("alice"));
        pull(page(list).refreshLayout);
        assertTrue(settle(list::isFinishing));
        assertEquals(1005, shadowOf(list).getResultCode());
    }

    @Test
    public void pushedUpdateAndLostNetworkShowInTheStatusBarAndReloadTheOpenChart() throws Exception {
        DashboardListActivity list = openProject("alice", "Alice2024");
        assertTrue(settle(() -> loaded(list)));
        View bar = page(list).getView().findViewById(R.id.dashboard_status_tip_bar);
        // A push for chart c1. It is reused below for the list and for an open chart screen.
        Intent update = new Intent("updateChartData").putStringArrayListExtra("chartIds", new ArrayList<>(Arrays.asList("c1")));
        assertEquals("", ChartScreenTest.texts(bar));
        list.sendBroadcast(update);
        assertTrue(settle(() -> ChartScreenTest.texts(bar).length() > 0));
        String updated = ChartScreenTest.texts(bar);

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast makes the tip show the dashboard's
        // last refresh time, formatted as yyyy-MM-dd HH:mm:ss.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // The expected text comes from the chart manager's stored refresh time for this dashboard.
        String offline = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(page(list).chartManager.getRefreshTime(page(list).dashboard)));
        assertTrue(settle(() -> ChartScreenTest.texts(bar).contains(offline)));
        // Reconnects to Wi-Fi without sending a connectivity broadcast.
        shadowOf(cm).setActiveNetworkInfo(android.net.NetworkInfo.class.cast(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)));
        // Back online with no broadcast yet: the next push replaces the stale no-network tip.
        list.sendBroadcast(update);
        assertTrue(settle(() -> ChartScreenTest.texts(bar).equals(updated)));

        ChartFragmentActivity chart = ChartScreenTest.openTile(list, 0, "Sales by channel");
        // Sets row 1's amount, column 5, to 1800. After the push, the Store bar at x index 1 reads
        // 5000, which shows that the open chart refetched its rows.
        server.data().getAsJsonObject("table").getAsJsonArray("rows").get(1).getAsJsonArray().set(5, new com.google.gson.JsonPrimitive(1800));
        chart.sendBroadcast(update);
        assertTrue(settle(() -> ChartScreenTest.data(top(chart)).getDataSetByIndex(0).getEntryForXIndex(1).getVal() == 5000f));
    }

    @Test
    public void aLaterVisitShowsTheCachedChartsWhenTheServerIsGone() throws Exception {
        DashboardListActivity first = openProject("alice", "Alice2024");
        assertTrue(settle(() -> loaded(first) && page(first).canRefresh));
        first.finish();
        // Stops the server, so the relaunch below can only show charts that were stored on the
        // first visit.
        server.stop();

        // Relaunches with the first visit's intent, so the same project and dashboard are asked
        // for.
        DashboardListActivity list = Robolectric.buildActivity(DashboardListActivity.class, first.getIntent()).setup().get();
        assertTrue(settle(() -> loaded(list)));
        assertEquals(8, page(list).adapter.getCount());
        assertEquals("Sales by channel", ((ChartModel) page(list).adapter.getItem(0)).getChartTitle());
        // The cached tile keeps its categories as well as its title.
        assertEquals(Arrays.asList("Online", "Store", "Partner"), ((ChartModel) page(list).adapter.getItem(0)).getCategoryValueArray());
    }
}
