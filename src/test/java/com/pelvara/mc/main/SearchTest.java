/*
 * Robolectric tests that drive the search screen against a stub server. Setup starts the app,
 * stores a VIP level, signs in and taps the main action bar's right image, then keeps the started
 * SearchActivity for each test to type into. Helpers find the query field inside the action bar,
 * unwrap the pull-to-refresh list to its inner ListView, read a row's title whether it is a result
 * or a section header, and click rows by position. The tests check the sectioned result list, the
 * empty layout after a newer query, the detail screen behind a section's "more" button, and which
 * screen each kind of row opens.
 */
package com.pelvara.mc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.ServerTestData;
import com.pelvara.mc.chart.ChartFragmentActivity;
import com.pelvara.me.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Search from the main screen's search icon. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Stub backend for the test; its JSON data is edited in place to change later replies, and it
     * is stopped in tearDown.
     */
    private StubServer server;
    private SearchActivity search;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        ServerTestData.setVipLevel(server, "alice", 1);
        MainActivity main = MainScreenTestSupport.signIn("alice", "Alice2024");
        main.actionBar.findViewById(R.id.action_bar_right_image).performClick();
        // The cast fails here if the tap opened any screen other than SearchActivity.
        search = (SearchActivity) AppTestSupport.next(main);
    }

    @After
    public void tearDown() throws Exception {
        MainScreenTestSupport.settle();
        server.stop();
    }

    private EditText field() {
        return find(search.actionBar);
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none; a view that is neither an EditText nor a ViewGroup ends its branch.
     */
    private static EditText find(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            EditText e = find(((android.view.ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /**
     * The section list is a pull-to-refresh wrapper; getRefreshableView gives the inner ListView
     * that holds the adapter and takes item clicks.
     */
    private ListView results() {
        return ((com.pelvara.mc.widgets.mcAdapterView.PullToRefreshPinnedSectionListView)
                search.findViewById(R.id.search_section_listview)).getRefreshableView();
    }

    private String title(ListAdapter adapter, int i) {
        // Each call builds a fresh row with no recycled view, so the text read is the adapter's
        // current data for position i.
        View row = adapter.getView(i, null, results());
        TextView t = row.findViewById(R.id.search_result_title);
        // Rows without a result title are read as section headers; a row with neither view throws
        // a NullPointerException here.
        return t != null ? t.getText().toString() : ((TextView) row.findViewById(R.id.search_list_section_name)).getText().toString();
    }

    private void tap(int i) {
        ListAdapter adapter = results().getAdapter();
        // clickTime is zeroed before every click, so each tap starts from the same value of that
        // field.
        search.clickTime = 0;
        results().performItemClick(adapter.getView(i, null, results()), i, i);
    }

    @Test
    public void typingShowsSectionsOfThreeDropsStaleRepliesAndShowsTheEmptyLayout() throws Exception {
        field().setText("sales");
        AppTestSupport.idleFor(300);
        // Typed on before the reply came: the reply for "sales" is stale.
        field().setText("zzz");
        AppTestSupport.idleFor(300);
        assertTrue(AppTestSupport.waitUntil(() -> search.findViewById(R.id.search_result_null_layout).isShown()));
        assertEquals(0, results().getAdapter().getCount());

        field().setText("sales");
        AppTestSupport.idleFor(300);
        assertTrue(AppTestSupport.waitUntil(() -> results().getAdapter().getCount() > 0));
        ListAdapter adapter = results().getAdapter();
        // charts (9: three shown), dashboards (1), projects (1)
        assertEquals(8, adapter.getCount());
        assertEquals(search.getString(R.string.search_section_chart), title(adapter, 0));
        assertEquals("Sales by channel", title(adapter, 1));
        assertEquals("Partner sales", title(adapter, 5));
        assertEquals("Sales", title(adapter, 7));

        // The chart header's "more" button starts SearchDetailActivity; building that activity
        // from the same intent shows all nine charts, not just the three in the section.
        adapter.getView(0, null, results()).findViewById(R.id.search_list_section_more).performClick();
        Intent more = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchDetailActivity.class.getName(), more.getComponent().getClassName());
        SearchDetailActivity detail = org.robolectric.Robolectric.buildActivity(SearchDetailActivity.class, more).setup().get();
        assertEquals(9, ((ListView) detail.findViewById(R.id.search_result_detail_listview)).getAdapter().getCount());
    }

    @Test
    public void tappingAChartADashboardOrAProjectOpensItAndADashboardWithoutAccessToasts() throws Exception {
        field().setText("sales");
        AppTestSupport.idleFor(300);
        assertTrue(AppTestSupport.waitUntil(() -> results().getAdapter().getCount() == 8));

        // Position 1 is the first chart row, which opens the chart screen with that chart's id.
        tap(1);
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null));
        Intent chart = shadowOf(search).getNextStartedActivity();
        assertEquals(ChartFragmentActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("c1", chart.getStringExtra("chartId"));

        // Position 5 is the dashboard row; it opens the dashboard list with the project id passed
        // as PROJECT.
        tap(5);
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null));
        Intent dashboard = shadowOf(search).getNextStartedActivity();
        assertEquals(DashboardListActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("p2", dashboard.getStringExtra("PROJECT"));

        tap(7);
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null));
        assertEquals("p1", shadowOf(search).getNextStartedActivity().getStringExtra("PROJECT"));

        // The edit is made while holding the server object's lock; after it, the second project
        // has no dashboards.
        synchronized (server) {
            ((JsonObject) server.data().getAsJsonArray("projects").get(1)).add("dashboards", new JsonArray());
        }
        // With the dashboards gone, the same row now shows the access-right toast and starts no
        // activity.
        tap(5);
        assertTrue(AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(search.getString(R.string.err_access_right), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }
}
