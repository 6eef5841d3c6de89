/*
 * Opens the table chart on the first tile of the test user's first project, using helpers shared
 * with the other chart tests, and checks its rows and sorting. The table is split into a left and
 * a right part, each with a header and a body TableLayout. rows() flattens a body into one text
 * line per row. Header clicks and the advanced sort screen each change the order only after a
 * reply, so every check polls with settle until the expected row comes first.
 */
package com.pelvara.mc.chart;

import static com.pelvara.mc.chart.ChartScreenTest.openTile;
import static com.pelvara.mc.chart.ChartScreenTest.texts;
import static com.pelvara.mc.chart.DashboardTest.openProject;
import static com.pelvara.mc.chart.DashboardTest.settle;
import static com.pelvara.mc.chart.DashboardTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TableLayout;

import com.pelvara.mc.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The table chart screen: rows from the server, header taps sort through the server. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {
    /**
     * Started by setUp and stopped in tearDown; the first test edits its chart data before the
     * screen opens.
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

    /**
     * Produces one line per child row of the layout, each ending in a newline, so split("\n")[1]
     * is the second line, the one the sort checks read.
     */
    static String rows(TableLayout t) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < t.getChildCount(); i++) {
            b.append(texts(t.getChildAt(i))).append('\n');
        }
        return b.toString();
    }

    @Test
    public void tableShowsTheRowsAndHeaderTapSorts() throws Exception {
        // A subtotal row that no subtotal_setting switches on is left out; the table still loads.
        server.data().getAsJsonObject("charts").getAsJsonObject("c5").add("data", com.google.gson.JsonParser.parseString(
                "{\"subtotal\": {\"1\": [[\"Online\", \"[__subtotal__]\", 2150, 49, 500]]}}"));
        // The subtotal data was injected into chart c5 above, before the screen was opened.
        ChartFragmentActivity chart = openTile(openProject("alice", "Alice2024"), 0, "Sales detail");
        TableFragment table = (TableFragment) top(chart);
        // The test waits for the right-hand body to fill before reading the left-hand tables,
        // which hold the cells the checks compare.
        settle(() -> ((TableLayout) table.rightTableView.findViewById(com.pelvara.me.R.id.BodyTable)) != null && ((TableLayout) table.rightTableView.findViewById(com.pelvara.me.R.id.BodyTable)).getChildCount() > 0);
        TableLayout head = (TableLayout) table.leftTableView.findViewById(com.pelvara.me.R.id.HeaderTable);
        TableLayout body = (TableLayout) table.leftTableView.findViewById(com.pelvara.me.R.id.BodyTable);
        String unsorted = rows(body);
        // In the second data line the first cell is empty: the Beta row under Online does not
        // repeat the channel.
        assertTrue(unsorted, unsorted.contains("Online;Alpha;1,200.00;30.00;300.00;\n;Beta;950.00;19.00;200.00;"));
        // The amount header: descending, ascending, then back to the server's order.
        String[] firstRows = {"Partner;Gamma;3,250.00", "Store;Delta;400.00", "Online;Alpha;1,200.00"};
        // Three clicks on the third cell of the header's first row cycle the amount sort through
        // descending (Gamma, 3,250.00 first) and ascending (Delta, 400.00 first), then back to the
        // loaded order.
        for (String first : firstRows) {
            ((ViewGroup) head.getChildAt(0)).getChildAt(2).performClick();
            assertTrue(settle(() -> rows(body).split("\n")[1].startsWith(first)));
        }
        // Beyond the first row, the whole body must match the unsorted text exactly.
        assertEquals(unsorted, rows(body));
    }

    @Test
    public void advancedSortFromThePopupSortsByThePickedField() throws Exception {
        ChartFragmentActivity chart = openTile(openProject("alice", "Alice2024"), 0, "Sales detail");
        TableFragment table = (TableFragment) top(chart);
        TableLayout body = (TableLayout) table.leftTableView.findViewById(com.pelvara.me.R.id.BodyTable);
        assertTrue(settle(() -> body.getChildCount() > 1));
        chart.findViewById(com.pelvara.me.R.id.action_bar_right_image).performClick();
        // The info popup's order item opens the advanced sort screen, and next() takes the
        // activity it started.
        table.infoPopup.getContentView().findViewById(com.pelvara.me.R.id.info_popup_order_linear_layout).performClick();
        android.app.Activity sort = AppTestSupport.next(chart);
        assertTrue(sort instanceof TableChartAdSortActivity);
        // The first visit opens the field list: pick the quantity, then the profit.
        android.app.Dialog fields = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The field picker is the newest dialog. Each name clicks every list item whose text
        // contains it, with a view built by the adapter so the click has a real row.
        android.widget.ListView list = fields.findViewById(com.pelvara.me.R.id.chart_filter_body);
        for (String name : new String[]{"Quantity", "Profit"}) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (String.valueOf(list.getAdapter().getItem(i)).contains(name)) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        fields.findViewById(com.pelvara.me.R.id.confirm_button).performClick();
        // The profit row swiped away comes back with Undo.
        android.widget.ListView order = sort.findViewById(com.pelvara.me.R.id.lvCharts);
        AppTestSupport.idleFor(100);
        // Item 1 is the profit entry, because quantity was picked before profit.
        com.pelvara.mc.model.bean.AdvancedSortBean profit = (com.pelvara.mc.model.bean.AdvancedSortBean) order.getAdapter().getItem(1);
        com.pelvara.mc.main.FavouriteEditTest.swipe(sort, order.getChildAt(1));
        assertTrue(profit.deleted);
        order.getChildAt(1).findViewById(com.pelvara.me.R.id.btnUndo).performClick();
        AppTestSupport.idleFor(500);
        assertTrue(!profit.deleted);
        sort.findViewById(com.pelvara.me.R.id.action_bar_right_image).performClick();
        // The screen answers with result code 1007 and a list of two entries: profit came back
        // with Undo, so it is sent along with quantity.
        assertEquals(1007, org.robolectric.Shadows.shadowOf(sort).getResultCode());
        assertEquals(2, ((java.util.List<?>) org.robolectric.Shadows.shadowOf(sort).getResultIntent().getSerializableExtra("advanced_sort_bean_array")).size());
        // returnFrom hands the result back to the chart screen, which reloads with the new order;
        // the first data row then becomes Delta at 400.00.
        ChartActionsTest.returnFrom(sort, chart);
        assertTrue(settle(() -> rows(body).split("\n")[1].startsWith("Store;Delta;400.00")));
    }
}
