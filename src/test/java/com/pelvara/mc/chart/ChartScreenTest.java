/*
 * Drives the chart screen end to end under Robolectric against a stub server. Each test signs in
 * and opens a project's dashboard list through the static helpers imported from DashboardTest,
 * opens one tile with openTile, and then reads the shown fragment's chart data, its text views or
 * its model. Expected figures are either literal or recomputed from the server's table rows with
 * sum, so they follow the server data. The two tests that alter the server data do so inside a
 * block synchronized on the server, before the project is opened.
 */
package com.pelvara.mc.chart;

import static com.pelvara.mc.chart.DashboardTest.loaded;
import static com.pelvara.mc.chart.DashboardTest.openChart;
import static com.pelvara.mc.chart.DashboardTest.openProject;
import static com.pelvara.mc.chart.DashboardTest.page;
import static com.pelvara.mc.chart.DashboardTest.settle;
import static com.pelvara.mc.chart.DashboardTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.main.DashboardListActivity;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mcchart.charts.Chart;
import com.pelvara.mcchart.charts.MixedChart;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.me.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import server.StubServer;

/** The chart screen opened from a dashboard tile: every chart type, values, detail and drill. */
@RunWith(RobolectricTestRunner.class)
public class ChartScreenTest {
    /**
     * Stub backend created anew for each test by setUp. sum and the tests that edit data read and
     * write its JSON directly.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        // Every test starts from this server's data, so edits made by one test do not reach
        // another.
        server = AppTestSupport.startApp();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.finishTasks();
        server.stop();
    }

    /** Sum of a numeric column over the server's rows whose text column equals value. */
    double sum(int column, int byColumn, String value) {
        double s = 0;
        // Reads table.rows from the server's live JSON, so any edit made before the call is
        // counted. Each row is a JSON array indexed by column.
        for (JsonElement r : server.data().getAsJsonObject("table").getAsJsonArray("rows")) {
            // Rows match by exact string equality on byColumn. For sum(5, 2, "Store"), column 5 of
            // every row whose column 2 reads Store is added, and the tests expect that total as
            // the Store value.
            if (r.getAsJsonArray().get(byColumn).getAsString().equals(value)) {
                s += r.getAsJsonArray().get(column).getAsDouble();
            }
        }
        return s;
    }

    /**
     * Returns the chart view's current data, or null when the view at R.id.chart is not a chart or
     * has no sub-chart. A MixedChart wraps sub-charts, so the data of its first one is used. Any
     * other Chart gives its own data.
     */
    static ChartData data(ChartFragment f) {
        View v = f.rootView.findViewById(R.id.chart);
        if (v instanceof MixedChart) {
            // A null first sub-chart yields null instead of a NullPointerException.
            return ((MixedChart) v).getChartByIndex(0) == null ? null : ((MixedChart) v).getChartByIndex(0).getDataCurrent();
        }
        return v instanceof Chart ? ((Chart) v).getDataCurrent() : null;
    }

    /**
     * Switches the dashboard pager to pageIndex, waits until that page's tiles are loaded, and
     * opens the first tile whose title equals title. If no tile matches, it throws an
     * AssertionError that carries the title.
     */
    static ChartFragmentActivity openTile(DashboardListActivity list, int pageIndex, String title) throws Exception {
        ((ViewPager) list.findViewById(R.id.pager)).setCurrentItem(pageIndex);
        assertTrue(settle(() -> loaded(list)));
        for (int i = 0; i < page(list).adapter.getCount(); i++) {
            if (((ChartModel) page(list).adapter.getItem(i)).getChartTitle().equals(title)) {
                ChartFragmentActivity a = openChart(list, i);
                View v = top(a).rootView.findViewById(R.id.chart);
                // For a view that is neither Chart nor MixedChart, the condition is true at once.
                // The result is not asserted, so a chart that gets no data within settle's limit
                // is still returned, and callers check its data themselves.
                settle(() -> !(v instanceof Chart || v instanceof MixedChart) || data(top(a)) != null);
                return a;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Flattens the text under v into one string, with each TextView's text followed by ";", in
     * depth-first child order. A ViewGroup that is not VISIBLE adds nothing, but a TextView's own
     * visibility is not checked. The funnel test compares a whole result such as
     * "Quantity;Online;109.00;...".
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + ";";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    @Test
    public void eachChartTypeOpensItsScreenWithTheServerRows() throws Exception {
        // Each key is a pager page digit followed by a tile title. Each value is the fragment
        // class, the chart view class and the x values. LinkedHashMap keeps the tiles in insertion
        // order.
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("0Sales by channel", "BarChartFragment BarChart [Online, Store, Partner]");
        expected.put("0Monthly trend", "LineChartFragment LineChart [2024年01月, 2024年02月, 2024年03月, 2024年04月, 2024年05月, 2024年06月]");
        expected.put("0Channel share", "PieChartFragment PieChart [Online, Store, Partner]");
        expected.put("0Sales and profit", "MixedChartFragment MixedChart [2024年01月, 2024年02月, 2024年03月, 2024年04月, 2024年05月, 2024年06月]");
        expected.put("0Target reached", "GaugeChartFragment GaugeChart []");
        expected.put("1Sales by product", "HorizonBarChartFragment HorizonBarChart [Alpha, Beta, Gamma, Delta]");
        expected.put("1Amount against profit", "CompareBarChartFragment CompareBarChart [Alpha, Beta, Gamma, Delta]");
        expected.put("1Quantity and amount", "ScatterChartFragment ScatterChart [Alpha, Beta, Gamma, Delta]");
        expected.put("1Channel profile", "RadarChartFragment RadarChart [Online, Store, Partner]");
        expected.put("1Profit build-up", "WaterFallChartFragment WaterFallChart [Alpha, Beta, Gamma, Delta, Total]");
        expected.put("1Order funnel", "FunnelChartFragment VerticalFunnelChart [Online, Store, Partner]");
        expected.put("1Order funnel (horizontal)", "FunnelChartFragment HorizontalFunnelChart [Online, Store, Partner]");
        expected.put("1Amount over time", "AreaChartFragment AreaChart [2024年01月, 2024年02月, 2024年03月, 2024年04月, 2024年05月, 2024年06月]");
        expected.put("1Channel and product", "SunburstChartFragment SunburstChart [Online, Online, Online, Online, Store, Store, Store, Partner, Partner]");
        expected.put("1Product tree", "TreeMapChartFragment TreeMapChart [Online, Online, Online, Online, Store, Store, Store, Partner, Partner]");
        DashboardListActivity list = openProject("alice", "Alice2024");
        for (Map.Entry<String, String> e : expected.entrySet()) {
            // charAt(0) - '0' turns the digit into the page index, so "1Product tree" opens the
            // tile titled "Product tree" on page 1.
            ChartFragmentActivity a = openTile(list, e.getKey().charAt(0) - '0', e.getKey().substring(1));
            ChartFragment f = top(a);
            ChartData d = data(f);
            // The key is the assertion message, so a failure names the tile. Missing data prints
            // as null, unlike the gauge's empty list.
            assertEquals(e.getKey(), e.getValue(), f.getClass().getSimpleName() + " "
                    + f.rootView.findViewById(R.id.chart).getClass().getSimpleName() + " " + (d == null ? null : d.getXVals()));
            // Closes this chart screen before the next tile is opened from the list.
            a.finish();
        }
        // The values are the sums of the server's rows: amount by channel, and by product.
        ChartFragmentActivity bar = openTile(list, 0, "Sales by channel");
        // The x values are [Online, Store, Partner], so x index 1 is Store. Column 5 is the amount
        // and column 2 is the channel.
        assertEquals(sum(5, 2, "Store"), data(top(bar)).getDataSetByIndex(0).getEntryForXIndex(1).getVal(), 0.01);
        ChartFragmentActivity pie = openTile(list, 0, "Channel share");
        assertEquals(sum(5, 2, "Partner"), data(top(pie)).getDataSetByIndex(0).getEntryForXIndex(2).getVal(), 0.01);
        ChartFragmentActivity hbar = openTile(list, 1, "Sales by product");
        // For products, column 3 is matched. Gamma is x index 2 in [Alpha, Beta, Gamma, Delta].
        assertEquals(sum(5, 3, "Gamma"), data(top(hbar)).getDataSetByIndex(0).getEntryForXIndex(2).getVal(), 0.01);
        // The KPI card writes the total of all rows.
        ChartFragmentActivity kpi = openTile(list, 0, "Total sales");
        assertTrue(top(kpi) instanceof KpiCardChartFragment);
        // The card writes the total with grouping separators, hence "14,300". settle polls until
        // that text appears or its limit passes.
        assertTrue(settle(() -> texts(top(kpi).rootView.findViewById(R.id.chart)).contains("14,300")));
    }

    @Test
    public void tapShowsTheDetailAndDoubleTapDrillsDownAndBack() throws Exception {
        DashboardListActivity list = openProject("alice", "Alice2024");
        ChartFragmentActivity a = openTile(list, 0, "Sales by channel");
        ChartFragment level0 = top(a);
        Entry store = data(level0).getDataSetByIndex(0).getEntryForXIndex(1);
        // Calls the selection listener directly, as a tap would. For Store, the detail block then
        // holds the category and 4,000, its summed amount.
        level0.onValueSelected(store, 0);
        String detail = texts(level0.rootView.findViewById(R.id.chart_detail_block));
        assertTrue(detail, detail.contains("Store") && detail.contains("4,000"));

        // A double tap drills down. The new level becomes the top fragment, so the wait is for a
        // different top fragment that already has data.
        level0.onValueDoubleTapped(store, 0);
        assertTrue(settle(() -> top(a) != level0 && data(top(a)) != null));
        ChartFragment level1 = top(a);
        // Gamma is absent at Store's level, so Beta sits at x index 1.
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta"), data(level1).getXVals());
        // Store's own Beta rows only.
        assertEquals(1500f, data(level1).getDataSetByIndex(0).getEntryForXIndex(1).getVal(), 0.01);
        String crumbs = texts(level1.rootView.findViewById(R.id.chart_drill_navigation_grid_layout));
        assertTrue(crumbs, crumbs.contains("Store"));

        ((ViewGroup) level1.rootView.findViewById(R.id.chart_drill_navigation_grid_layout)).getChildAt(0).performClick();
        assertTrue(settle(() -> top(a) == level0));
    }

    @Test
    public void sunburstWithNothingSelectedShowsTheTotal() throws Exception {
        ChartFragment f = top(openTile(openProject("alice", "Alice2024"), 1, "Channel and product"));
        // The listener is called directly. The expected total is the same figure the KPI card
        // shows in the first test.
        f.onNothingSelected();
        String detail = texts(f.rootView.findViewById(R.id.chart_detail_block));
        // All rows' amount; Online alone is 5,150.
        assertTrue(detail, detail.contains("14,300"));
    }

    @Test
    public void waterfallWhoseSettingLacksShowSumOpensWithoutATotal() throws Exception {
        // Changes the chart's waterfall setting on the server before the project is loaded,
        // holding the server's lock while it edits.
        synchronized (server) {
            server.data().getAsJsonObject("charts").getAsJsonObject("c13").getAsJsonObject("info")
                    .getAsJsonObject("waterfall_setting").remove("show_sum");
        }
        ChartFragment f = top(openTile(openProject("alice", "Alice2024"), 1, "Profit build-up"));
        // Without show_sum, no Total column follows the four products, unlike the five x values
        // expected in the first test.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma", "Delta"), data(f).getXVals());
    }

    @Test
    public void sunburstAndTreeMapWithNoRowsOpenAsEmptyCharts() throws Exception {
        synchronized (server) {
            // Replaces every row with an empty array, so each chart is built from no rows at all.
            server.data().getAsJsonObject("table").add("rows", new com.google.gson.JsonArray());
        }
        DashboardListActivity list = openProject("alice", "Alice2024");
        ChartFragment sunburst = top(openTile(list, 1, "Channel and product"));
        // Passing requires that both screens open and that each model reports null data.
        assertTrue(((com.pelvara.mc.model.SunburstChartModel) sunburst.chartModel).getIsDataNull());
        ChartFragment treeMap = top(openTile(list, 1, "Product tree"));
        assertTrue(((com.pelvara.mc.model.TreeMapChartModel) treeMap.chartModel).getIsDataNull());
    }

    /** What the word cloud page does: it navigates to a bdp: URL with its notice. */
    static void pageNotice(android.webkit.WebView page, String json) throws Exception {
        String url = "bdp://notice?data=" + java.net.URLEncoder.encode(json, "utf-8");
        assertTrue(org.robolectric.Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
    }

    @Test
    public void wordCloudPageGetsTheDataAfterItReportsReadyAndATappedWordFillsTheDetail() throws Exception {
        ChartFragmentActivity a = openTile(openProject("alice", "Alice2024"), 1, "Product words");
        McWebView page = top(a).rootView.findViewById(R.id.chart);
        org.robolectric.shadows.ShadowWebView shadow = org.robolectric.Shadows.shadowOf((android.webkit.WebView) page);
        // The chart body is a page from the app's assets. Reading its first byte checks that the
        // asset exists and is not empty.
        assertEquals("file:///android_asset/bdp_webview/wordcloud.html", shadow.getLastLoadedUrl());
        assertTrue(a.getAssets().open("bdp_webview/wordcloud.html").read() > 0);

        // Once the chart's data is in, what the page gets after its ready notice is that notice's own send.
        assertTrue(settle(() -> ((com.pelvara.mc.model.WordCloudChartModel) top(a).chartModel).getDataJson().contains("Gamma")));
        // Overwrites the last loaded URL, so the setChartData wait below can only pass on a URL
        // sent after the ready notice.
        page.loadUrl("about:blank");
        pageNotice(page, "{\"action\":\"initialized\",\"params\":{}}");
        assertTrue(settle(() -> shadow.getLastLoadedUrl().contains("setChartData")));
        // Decoded before matching, so the payload's encoded characters compare as plain text.
        String sent = java.net.URLDecoder.decode(shadow.getLastLoadedUrl(), "utf-8");
        assertTrue(sent, sent.contains("__BDP_CALL_JS__") && sent.contains("Gamma") && sent.contains("86"));

        // A selectChartItems notice naming Gamma plays a tapped word. The detail block then names
        // that word.
        pageNotice(page, "{\"action\":\"selectChartItems\",\"params\":{\"items\":[{\"text\":\"Gamma\"}]}}");
        assertTrue(settle(() -> texts(top(a).rootView.findViewById(R.id.chart_detail_block)).contains("Gamma")));
    }

    /**
     * Sets Robolectric's qualifiers, for example "+land", and calls onConfigurationChanged
     * directly with a copy of the new configuration. The activity therefore handles the change in
     * place, and top(a) still finds its fragments.
     */
    static void rotate(android.app.Activity a, String qualifier) {
        org.robolectric.RuntimeEnvironment.setQualifiers(qualifier);
        a.onConfigurationChanged(new android.content.res.Configuration(a.getResources().getConfiguration()));
    }

    @Test
    public void rotationShowsTheLandscapeBodyAndBack() throws Exception {
        DashboardListActivity list = openProject("alice", "Alice2024");
        ChartFragmentActivity a = openTile(list, 0, "Sales by channel");
        rotate(a, "+land");
        ChartFragment f = top(a);
        // Only the landscape body has the filter-open image, so its presence shows that the
        // landscape layout was inflated.
        assertTrue(f.rootView.findViewById(R.id.chart_filter_open_image) != null);
        assertEquals(View.GONE, a.findViewById(R.id.mc_action_bar_container).getVisibility());
        assertEquals(Arrays.asList("Online", "Store", "Partner"), data(f).getXVals());
        // The chart keeps its height above the detail block.
        View chart = f.rootView.findViewById(R.id.chart), detail = f.rootView.findViewById(R.id.chart_detail_block);
        // settle waits for a layout pass, since heights are zero until views are measured.
        assertTrue(settle(() -> detail.isShown() && chart.getHeight() > detail.getHeight()));
        rotate(a, "+port");
        // In portrait the image is gone again and the action bar is back.
        assertTrue(top(a).rootView.findViewById(R.id.chart_filter_open_image) == null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.mc_action_bar_container).getVisibility());

        a.finish();
        // A table tile is rotated as well. Its landscape body shows amounts with two decimals,
        // such as 3,250.00.
        ChartFragmentActivity table = openTile(list, 0, "Sales detail");
        rotate(table, "+land");
        assertTrue(settle(() -> texts(top(table).rootView).contains("3,250.00")));
    }

    @Test
    public void funnelTapShowsConversionAndArrivalRates() throws Exception {
        ChartFragmentActivity a = openTile(openProject("alice", "Alice2024"), 1, "Order funnel");
        ChartFragment f = top(a);
        // Entry 0 is Online. The detail lists the selected stage and the stage after it.
        f.onValueSelected(data(f).getDataSetByIndex(0).getEntryForXIndex(0), 0);
        String detail = texts(f.rootView.findViewById(R.id.chart_detail_block));
        // Online 109 orders, then Store 84: 84 / 109.
        assertEquals("Quantity;Online;109.00;Store;84.00;Conversion rate;77.06%;Arrival rate;77.06%;", detail);
        f.onValueSelected(data(f).getDataSetByIndex(0).getEntryForXIndex(1), 0);
        // Store 84, then Partner 98: 98 / 84 from the stage before, 98 / 109 from the first.
        assertTrue(texts(f.rootView.findViewById(R.id.chart_detail_block)).endsWith("Conversion rate;116.67%;Arrival rate;89.91%;"));
    }

    @Test
    public void treeMapDrillsLocallyWithItsBreadcrumbs() throws Exception {
        ChartFragmentActivity a = openTile(openProject("alice", "Alice2024"), 1, "Product tree");
        TreeMapChartFragment f = (TreeMapChartFragment) top(a);
        com.pelvara.mcchart.data.TreeNodeEntry root = ((com.pelvara.mc.model.TreeMapChartModel) f.chartModel).getRootNode();
        com.pelvara.mcchart.data.TreeNodeEntry store = null;
        // Keeps the root child whose formatted category is Store. If none matches, store stays
        // null.
        for (com.pelvara.mcchart.data.TreeNodeEntry e : root.getChildList()) {
            store = "Store".equals(e.getFormattedCategoryValue()) ? e : store;
        }
        f.onValueDoubleTapped(store, 0);
        // The tree map drills inside the same fragment, so the top fragment is unchanged and only
        // the breadcrumbs change.
        assertTrue(f == top(a));
        ViewGroup crumbs = f.rootView.findViewById(R.id.chart_drill_navigation_grid_layout);
        assertTrue(texts(crumbs), texts(crumbs).contains("Store"));
        // Store's node sum is 4000, the same Store total that the bar chart's detail shows.
        assertEquals(4000f, store.getNodeSum(), 0.01);
        // The first crumb returns to the root, which leaves the breadcrumb row without text.
        crumbs.getChildAt(0).performClick();
        assertEquals("", texts(crumbs));
    }
}
