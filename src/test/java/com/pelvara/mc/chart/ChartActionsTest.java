/*
 * Tests what the chart screen's action-bar icons and its granularity block open, and checks the
 * results both on the screen and in the stub server's user records. Each test gets a fresh app and
 * server from setUp, and tearDown finishes all tasks before stopping the server. The screens reach
 * a project and a chart tile through openProject and openTile. When a screen started from the
 * chart returns, returnFrom waits for it to finish and passes its result code and intent to the
 * chart, which Robolectric does not do by itself. drawableOf and listIn read icons and find a
 * dialog's list without depending on the layout.
 */
package com.pelvara.mc.chart;

import static com.pelvara.mc.chart.ChartScreenTest.data;
import static com.pelvara.mc.chart.ChartScreenTest.openTile;
import static com.pelvara.mc.chart.ChartScreenTest.texts;
import static com.pelvara.mc.chart.DashboardTest.openProject;
import static com.pelvara.mc.chart.DashboardTest.settle;
import static com.pelvara.mc.chart.DashboardTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.ServerTestData;
import com.pelvara.mc.main.DashboardListActivity;
import com.pelvara.me.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.StubServer;

/** What the chart screen's action bar and blocks open: warnings, favourites, description, granularity. */
@RunWith(RobolectricTestRunner.class)
public class ChartActionsTest {
    /**
     * Replaced by each setUp and stopped by each tearDown.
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

    /** Opens the screen {@code from} started, runs it until it finishes, hands its result back. */
    static Activity returnFrom(Activity child, Activity to) throws Exception {
        // Waits until the child is finishing, then gives its result code and result intent to the
        // parent through the shadow's receiveResult.
        assertTrue(settle(child::isFinishing));
        shadowOf(to).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return to;
    }

    static int drawableOf(Activity a, int id) {
        // Uses Robolectric's shadow to return the resource id the ImageView's drawable was
        // inflated from, so icons can be compared by resource.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Searches depth first, returning the view itself if it is a ListView, otherwise the first
     * ListView among its descendants in child order. Returns null if there is none. The loop's
     * instanceof check stops it at leaf views before any cast.
     */
    static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    @Test
    public void warningSwitchIsSentAndTheIconFollows() throws Exception {
        DashboardListActivity list = openProject("alice", "Alice2024");
        ChartFragmentActivity chart = openTile(list, 0, "Sales by channel");
        int before = drawableOf(chart, R.id.action_bar_third_right_image);
        chart.findViewById(R.id.action_bar_third_right_image).performClick();
        Activity warnings = AppTestSupport.next(chart);
        assertTrue(warnings instanceof ChartWarningSettingActivity);
        ListView items = warnings.findViewById(R.id.lv_warning);
        // Asks the adapter for row 0 directly, so the row exists even though the list was never
        // laid out.
        View row = items.getAdapter().getView(0, null, items);
        assertTrue(texts(row).contains("Amount over 1500"));
        row.findViewById(R.id.warning_item_switcher).performClick();
        warnings.findViewById(R.id.action_bar_right_image).performClick();

        returnFrom(warnings, chart);
        // The warnings screen closes with result code 1001.
        assertEquals(1001, shadowOf(warnings).getResultCode());
        JsonObject alice = server.data().getAsJsonObject("users").getAsJsonObject("alice");
        // alice's server record now holds a warn_switch entry for warning w1.
        assertTrue(alice.has("warn_switch") && alice.getAsJsonObject("warn_switch").has("w1"));
        assertTrue(before != drawableOf(chart, R.id.action_bar_third_right_image));
    }

    @Test
    public void favouriteToggleForAMember() throws Exception {
        // Gives bob VIP level 2 before sign-in, which makes the favourite toggle available to him.
        ServerTestData.setVipLevel(server, "bob", 2);
        ChartFragmentActivity chart = openTile(openProject("bob", "Bob2024ab"), 0, "Sales by channel");
        ChartFragmentActivity bobChart = chart;
        assertEquals(R.drawable.ico_unfollow, drawableOf(chart, R.id.action_bar_second_right_image));
        chart.findViewById(R.id.action_bar_second_right_image).performClick();
        assertTrue(settle(() -> drawableOf(bobChart, R.id.action_bar_second_right_image) == R.drawable.ico_follow));
        JsonObject bob = server.data().getAsJsonObject("users").getAsJsonObject("bob");
        // While the chart is a favourite, bob's record contains "ct":"c1", and unfollowing removes
        // it.
        assertTrue(bob.toString().contains("\"ct\":\"c1\""));
        chart.findViewById(R.id.action_bar_second_right_image).performClick();
        assertTrue(settle(() -> drawableOf(bobChart, R.id.action_bar_second_right_image) == R.drawable.ico_unfollow));
        assertFalse(server.data().getAsJsonObject("users").getAsJsonObject("bob").toString().contains("\"ct\":\"c1\""));
    }

    @Test
    public void infoIconOpensTheDescriptionAndANonMemberHasNoFavouriteToggle() throws Exception {
        ChartFragmentActivity chart = openTile(openProject("alice", "Alice2024"), 0, "Sales by channel");
        // For alice, who has no VIP level, this icon sends no favourite request; the record is
        // checked after the wait.
        chart.findViewById(R.id.action_bar_second_right_image).performClick();
        // Time for a favourite request, were one sent, to reach the server.
        AppTestSupport.settle(1000);
        assertFalse(server.data().getAsJsonObject("users").getAsJsonObject("alice").toString().contains("\"ct\":\"c1\""));
        assertTrue(chart.findViewById(R.id.action_bar_second_right_image).getVisibility() != View.VISIBLE);
        chart.findViewById(R.id.action_bar_right_image).performClick();
        Activity description = AppTestSupport.next(chart);
        assertTrue(description instanceof ChartDescriptionActivity);
        String shown = texts(description.findViewById(R.id.chart_description_table_layout));
        // Passing the shown text as the assertion message prints what the table held when the
        // check fails.
        assertTrue(shown, shown.contains("Order amounts summed by sales channel") && shown.contains("2024-07-01 08:00:00"));
    }

    @Test
    public void granularityChoiceRedrawsTheChart() throws Exception {
        ChartFragmentActivity chart = openTile(openProject("alice", "Alice2024"), 0, "Monthly trend");
        // top returns the chart fragment now shown, whose rootView holds the granularity block.
        ChartFragment f = top(chart);
        // The bar takes its clicks on the overlay above its label.
        ((ViewGroup) f.rootView.findViewById(R.id.chart_date_granularity_block)).getChildAt(0).performClick();
        Activity selector = AppTestSupport.next(chart);
        ListView fields = selector.findViewById(R.id.chart_filter_listview);
        // Picks the first field. The choice of granularity then opens in a dialog whose list is
        // found by searching its decor view.
        fields.performItemClick(fields.getAdapter().getView(0, null, fields), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = listIn(dialog.getWindow().getDecorView());
        // The resource list: Year, Quarter, Month ...
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        selector.findViewById(R.id.action_bar_right_image).performClick();
        // Confirming the selector closes it with result code 112.
        assertEquals(112, shadowOf(selector).getResultCode());

        returnFrom(selector, chart);
        // Once the result reaches the chart, the redrawn data has two x values, instead of the
        // monthly ones it had before.
        assertTrue(settle(() -> data(top(chart)) != null && data(top(chart)).getXValCount() == 2));
    }
}
