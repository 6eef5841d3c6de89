/*
 * Exercises dashboard-wide and single-chart filters. A test taps a filter block to open the filter
 * screen and picks options in its dialogs, either through choose or by hand. It then confirms with
 * the right action bar image (result 102) or cancels with the left one (result 101), and returns
 * to the opener with ChartActionsTest.returnFrom. The redrawn chart's categories, values and
 * filter-bar text are then compared with figures from the stub server's rows.
 */
package com.pelvara.mc.chart;

import static com.pelvara.mc.chart.ChartActionsTest.returnFrom;
import static com.pelvara.mc.chart.ChartScreenTest.data;
import static com.pelvara.mc.chart.ChartScreenTest.openTile;
import static com.pelvara.mc.chart.ChartScreenTest.texts;
import static com.pelvara.mc.chart.DashboardTest.loaded;
import static com.pelvara.mc.chart.DashboardTest.openProject;
import static com.pelvara.mc.chart.DashboardTest.page;
import static com.pelvara.mc.chart.DashboardTest.settle;
import static com.pelvara.mc.chart.DashboardTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.main.DashboardListActivity;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.widgets.BDPTimePicker;
import com.pelvara.mc.widgets.MCFrameLayout;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.me.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.StubServer;

/** Dashboard (global) and chart filters: ChartFilterActivity, its dialogs, and the redraw. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    /**
     * Stub backend created anew for each test, supplying the rows that filtered charts are
     * recomputed from.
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

    /** A tap: layouts with a pressed overlay take their clicks on it. */
    static void tap(View v) {
        // An MCFrameLayout without a listener of its own passes the tap to its first child.
        // Asserting performClick's result checks that some listener handled it.
        if (v instanceof MCFrameLayout && !v.hasOnClickListeners()) {
            v = ((MCFrameLayout) v).getChildAt(0);
        }
        assertTrue(v.performClick());
    }

    /** In the filter screen, taps filter {@code index}, keeps only the option labelled {@code keep}, confirms. */
    static void keepOnly(Activity filters, int index, String keep) throws Exception {
        choose(filters, index, keep);
        // The right action bar image confirms the filter screen, and the tests then see result
        // code 102.
        filters.findViewById(R.id.action_bar_right_image).performClick();
    }

    static void choose(Activity filters, int index, String keep) throws Exception {
        ListView list = filters.findViewById(R.id.chart_filter_listview);
        // The row view is built fresh from the adapter and passed with index as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        // Waits for a showing dialog that has an option body, since the dialog is created after
        // the click.
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.chart_filter_body) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = dialog.findViewById(R.id.chart_filter_body);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Each option's label is String.valueOf of its adapter item. An option is clicked only
            // when its checked state differs from the wanted one, so exactly the options labelled
            // keep end up checked.
            boolean want = String.valueOf(options.getAdapter().getItem(i)).equals(keep);
            if (options.isItemChecked(i) != want) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
            }
        }
        dialog.findViewById(R.id.confirm_button).performClick();
        // A chart filter with dependent filters asks the server for their ranges behind a loading overlay.
        assertTrue(AppTestSupport.waitUntil(() -> !LoadingUtils.isShowing()));
    }

    @Test
    public void globalFilterRedrawsTheRelatedCharts() throws Exception {
        DashboardListActivity list = openProject("alice", "Alice2024");
        assertTrue(settle(() -> loaded(list)));
        tap(page(list).getView().findViewById(R.id.chart_filter_block));
        Activity filters = AppTestSupport.next(list);
        keepOnly(filters, 0, "Online");
        // 102 is the confirm result, as opposed to 101 after cancelling.
        assertEquals(102, org.robolectric.Shadows.shadowOf(filters).getResultCode());
        returnFrom(filters, list);
        // Waits until the first tile has one category left, since the redraw lands after
        // returning.
        assertTrue(settle(() -> loaded(list) && ((ChartModel) page(list).adapter.getItem(0)).getCategoryValueArray().size() == 1));
        assertEquals(Arrays.asList("Online"), ((ChartModel) page(list).adapter.getItem(0)).getCategoryValueArray());
    }

    @Test
    public void cancelledGlobalFilterLeavesTheDashboardAsItWas() throws Exception {
        DashboardListActivity list = openProject("alice", "Alice2024");
        assertTrue(settle(() -> loaded(list)));
        View bar = page(list).getView().findViewById(R.id.chart_filter_block);
        String label = texts(bar);
        tap(bar);
        Activity filters = AppTestSupport.next(list);
        choose(filters, 0, "Online");
        // The left action bar image leaves without applying the choice made in the dialog.
        filters.findViewById(R.id.action_bar_left_image).performClick();
        assertEquals(101, org.robolectric.Shadows.shadowOf(filters).getResultCode());
        returnFrom(filters, list);
        // Time for a reload, were one sent, to land.
        AppTestSupport.settle(1000);
        // The filter bar's text is unchanged, and the first tile keeps all three channels.
        assertEquals(label, texts(bar));
        assertEquals(Arrays.asList("Online", "Store", "Partner"), ((ChartModel) page(list).adapter.getItem(0)).getCategoryValueArray());
    }

    @Test
    public void chartFilterRedrawsTheChart() throws Exception {
        ChartFragmentActivity chart = openTile(openProject("alice", "Alice2024"), 0, "Sales by channel");
        tap(top(chart).rootView.findViewById(R.id.chart_filter_block));
        Activity filters = AppTestSupport.next(chart);
        keepOnly(filters, 0, "Alpha");
        returnFrom(filters, chart);
        // With only Alpha rows counted, the first bar drops to 1200.
        assertTrue(settle(() -> data(top(chart)) != null && data(top(chart)).getDataSetByIndex(0).getEntryForXIndex(0).getVal() == 1200f));
        String bar = texts(top(chart).rootView.findViewById(R.id.chart_filter_block));
        assertTrue(bar, bar.contains("Alpha"));
    }

    @Test
    public void valueFilterTakesItsBoundFromTheInputDialog() throws Exception {
        ChartFragmentActivity chart = openTile(openProject("alice", "Alice2024"), 0, "Sales by channel");
        tap(top(chart).rootView.findViewById(R.id.chart_filter_block));
        Activity filters = AppTestSupport.next(chart);
        ListView list = filters.findViewById(R.id.chart_filter_listview);
        // Filter 2 is the amount filter. Clicking it opens the operator dialog.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ListView operators = ShadowDialog.getLatestDialog().findViewById(R.id.chart_filter_body);
        int greater = -1;
        for (int i = 0; i < operators.getAdapter().getCount(); i++) {
            // Finds the "Greater than" row by its rendered text. greater stays -1 if no row
            // matches.
            if (texts(operators.getAdapter().getView(i, null, operators)).startsWith("Greater than;")) {
                greater = i;
            }
        }
        // The last operator takes two bounds. A lone "-", which the signed keyboard allows, is refused there
        // and the dialog stays open.
        int between = operators.getAdapter().getCount() - 1;
        operators.performItemClick(operators.getAdapter().getView(between, null, operators), between, between);
        Dialog range = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) range.findViewById(R.id.value_input_clearable_text)).setText("-");
        ((android.widget.EditText) range.findViewById(R.id.right_value_input_clearable_text)).setText("2000");
        range.findViewById(R.id.confirm_button).performClick();
        assertTrue(range.isShowing());
        // Cancels the refused range and opens the operator dialog again for the single-bound case.
        range.cancel();
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        operators = ShadowDialog.getLatestDialog().findViewById(R.id.chart_filter_body);
        operators.performItemClick(operators.getAdapter().getView(greater, null, operators), greater, greater);
        Dialog input = ShadowDialog.getLatestDialog();
        // The same with one bound.
        ((android.widget.EditText) input.findViewById(R.id.value_input_clearable_text)).setText("-");
        input.findViewById(R.id.confirm_button).performClick();
        assertTrue(input.isShowing());
        ((android.widget.EditText) input.findViewById(R.id.value_input_clearable_text)).setText("1000");
        input.findViewById(R.id.confirm_button).performClick();
        // Confirming a bound can put up the loading overlay, so the test waits for it to close.
        assertTrue(AppTestSupport.waitUntil(() -> !LoadingUtils.isShowing()));
        filters.findViewById(R.id.action_bar_right_image).performClick();
        returnFrom(filters, chart);
        // Only rows over 1000: Online keeps 1200 + 1300 + 1100.
        assertTrue(settle(() -> data(top(chart)).getDataSetByIndex(0)
                .getEntryForXIndex(data(top(chart)).getXVals().indexOf("Online")).getVal() == 3600f));
        // The filter bar spells out the operator and its bound.
        assertTrue(texts(top(chart).rootView.findViewById(R.id.chart_filter_block)).contains("Amount: > 1000"));
    }

    @Test
    public void customTimeRangeEndingInTheNoonHourIsApplied() throws Exception {
        ChartFragmentActivity chart = openTile(openProject("alice", "Alice2024"), 0, "Sales by channel");
        tap(top(chart).rootView.findViewById(R.id.chart_filter_block));
        Activity filters = AppTestSupport.next(chart);
        ListView list = filters.findViewById(R.id.chart_filter_listview);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.chart_filter_body);
        int custom = options.getAdapter().getCount() - 1;   // "Custom time range"
        options.performItemClick(options.getAdapter().getView(custom, null, options), custom, custom);
        // Today from 09:00 to 12:30, set on the dialog's time picker.
        Dialog time = ShadowDialog.getLatestDialog();
        BDPTimePicker picker = time.findViewById(R.id.filter_time_picker);
        // The start and end buttons switch which bound the shared picker edits. Start gets hour 9
        // with the minute and second untouched, which shows as 09:00:00, and end gets 12:30:15.
        time.findViewById(R.id.filter_time_start).performClick();
        picker.setCurrentHour(9);
        time.findViewById(R.id.filter_time_end).performClick();
        picker.setCurrentHour(12);
        picker.setCurrentMinute(30);
        picker.setCurrentSecond(15);
        // The picker's saved state brings back all three wheels.
        android.util.SparseArray<android.os.Parcelable> state = new android.util.SparseArray<>();
        picker.saveHierarchyState(state);
        BDPTimePicker restored = new BDPTimePicker(filters);
        // Hierarchy state is keyed by view id, so the new picker needs the same id to pick up the
        // saved state.
        restored.setId(R.id.filter_time_picker);
        restored.restoreHierarchyState(state);
        assertEquals(Arrays.asList(12, 30, 15), Arrays.asList(restored.getCurrentHour(), restored.getCurrentMinute(), restored.getCurrentSecond()));
        time.findViewById(R.id.confirm_button).performClick();
        assertFalse(time.isShowing());
        assertTrue(AppTestSupport.waitUntil(() -> !LoadingUtils.isShowing()));
        String row = texts(list.getAdapter().getView(1, null, list));
        // Only the times are checked. The date parts before them are not compared.
        assertTrue(row, row.contains(" 09:00:00 ~ ") && row.endsWith(" 12:30:15;"));
    }

    @Test
    public void filterOnTheDrilledFieldOnlyToasts() throws Exception {
        ChartFragmentActivity chart = openTile(openProject("alice", "Alice2024"), 0, "Sales by channel");
        ChartFragment level0 = top(chart);
        // Drills into Store, x index 1, so the next level is fixed to that channel.
        level0.onValueDoubleTapped(data(level0).getDataSetByIndex(0).getEntryForXIndex(1), 0);
        assertTrue(settle(() -> top(chart) != level0 && data(top(chart)) != null));
        tap(top(chart).rootView.findViewById(R.id.chart_filter_block));
        Activity filters = AppTestSupport.next(chart);
        ListView list = filters.findViewById(R.id.chart_filter_listview);
        // The channel filter: the level's drill value fixes the channel.
        assertTrue(texts(list.getAdapter().getView(3, null, list)).startsWith("Channel"));
        // Records the current dialog, so the check below can prove that no new dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        // The locked filter answers with a toast and opens no dialog.
        assertEquals(filters.getString(R.string.err_filter_is_locked), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }
}
