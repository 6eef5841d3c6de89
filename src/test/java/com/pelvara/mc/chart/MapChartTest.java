/*
 * Runs the app under Robolectric against a stub server and checks the region maps and the GIS map
 * of one dashboard. Each test starts the app, signs in through the splash and login screens, opens
 * the first project and its first folder, then opens chart tiles by their grid position. The
 * static helpers collect visible texts or find views in view trees, render views to bitmaps so
 * pixel colours can be sampled, send synthetic taps, and read private fields by reflection. setUp
 * clears the map geometry cache so each test's cache-file assertions reflect only its own
 * downloads. The helpers that wait poll a bounded number of times and return false instead of
 * hanging.
 */
package com.pelvara.mc.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.ServerTestData;
import com.pelvara.mc.SplashActivity;
import com.pelvara.mc.main.DashboardListActivity;
import com.pelvara.mc.main.LoginUserActivity;
import com.pelvara.mc.main.MainActivity;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.report.FileUtils;
import com.pelvara.mcchart.charts.BubbleMapChart;
import com.pelvara.mcchart.charts.HeatMapChart;
import com.pelvara.mcchart.charts.MapChart;
import com.pelvara.me.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import server.StubServer;

/** Region maps and GIS maps of the "Maps" dashboard (project Sales, folder Regions), opened by a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapChartTest {
    /**
     * Started by setUp and stopped in tearDown; tests edit its JSON data in place to change what
     * the app receives.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        // Cached geometry under "map" in the storage dir would otherwise survive from earlier
        // tests, so every test starts with no cache.
        delete(new File(FileUtils.storageDir, "map"));
    }

    @After
    public void tearDown() throws Exception {
        // Runs while the server is still up, so work the app still has queued finishes against it.
        AppTestSupport.finishTasks();
        server.stop();
    }

    /**
     * Recursive delete. listFiles returns null for a plain file or a missing path, so those go
     * straight to f.delete(), whose result is ignored. Children go first because a directory is
     * deleted only when it is empty.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    /** Launcher, sign-in: the main screen. */
    private static MainActivity signIn() throws Exception {
        // setup() takes the splash through create, start and resume; idling 2500 ms lets its
        // delayed steps run before the next started activity is taken.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.idleFor(2500);
        LoginUserActivity login = (LoginUserActivity) AppTestSupport.next(splash);
        ((EditText) login.findViewById(R.id.edittext_username)).setText("alice");
        ((EditText) login.findViewById(R.id.edittext_username_pwd)).setText("Alice2024");
        login.findViewById(R.id.button_login_via_username).performClick();
        // The cast fails the test if sign-in leads anywhere but the main screen.
        return (MainActivity) AppTestSupport.awaitNext(login);
    }

    /** Then project Sales, folder Regions: the Maps dashboard. */
    private static DashboardListActivity openMaps() throws Exception {
        // Each step waits for its adapter to fill before clicking, because an item click on an
        // empty grid or list finds nothing.
        MainActivity main = signIn();
        GridView projects = main.findViewById(R.id.project_list_grid_view);
        assertTrue(AppTestSupport.waitUntil(() -> projects.getAdapter() != null && projects.getAdapter().getCount() > 0));
        projects.performItemClick(null, 0, 0);
        DashboardListActivity sales = (DashboardListActivity) AppTestSupport.next(main);
        RecyclerView folders = sales.findViewById(R.id.folder_lv);
        assertTrue(AppTestSupport.waitUntil(() -> folders.getAdapter() != null && folders.getAdapter().getItemCount() > 0));
        // A RecyclerView has no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition(0) would return null.
        folders.measure(2000, 200);
        folders.layout(0, 0, 2000, 200);
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        DashboardListActivity maps = (DashboardListActivity) AppTestSupport.next(sales);
        // The folder's dashboard counts as ready only when loaded() holds.
        assertTrue(AppTestSupport.waitUntil(() -> loaded(maps)));
        return maps;
    }

    /**
     * Returns the first fragment in the manager's list that is a dashboard page with its
     * user-visible hint set, or null while there is none; callers that dereference it must wait
     * first.
     */
    static DashboardFragment page(DashboardListActivity list) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardFragment && f.getUserVisibleHint()) return (DashboardFragment) f;
        }
        return null;
    }

    /**
     * Returns false while there is no visible page, no adapter or no items, and while any item
     * still reports isBaseType(); it is true only when every item has passed that check.
     */
    static boolean loaded(DashboardListActivity list) {
        DashboardFragment d = page(list);
        if (d == null || d.adapter == null || d.adapter.getCount() == 0) return false;
        for (int i = 0; i < d.adapter.getCount(); i++) {
            if (((ChartModel) d.adapter.getItem(i)).isBaseType()) return false;
        }
        return true;
    }

    /**
     * Keeps the last ChartFragment in the manager's list that is not hidden, so after a drill-down
     * the fragment added over its parent wins; returns null before any is shown.
     */
    static ChartFragment top(ChartFragmentActivity a) {
        ChartFragment top = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChartFragment && !f.isHidden()) top = (ChartFragment) f;
        }
        return top;
    }

    static ChartFragmentActivity openChart(DashboardListActivity list, int index) throws Exception {
        AppTestSupport.awaitRest();
        page(list).refreshLayout.getRefreshableView().performItemClick(null, index, 0);
        ChartFragmentActivity chart = (ChartFragmentActivity) AppTestSupport.next(list);
        // The tile index is a position in the page's grid; the chart screen counts as open once
        // its top chart fragment has built its root view.
        assertTrue(AppTestSupport.waitUntil(() -> top(chart) != null && top(chart).rootView != null));
        return chart;
    }

    /** Every text shown under the view, in order. */
    static String texts(View v) {
        // A TextView ends the walk and yields its text plus "|", so a legend with a title and two
        // values reads "Amount|6100|8200|". A group concatenates its VISIBLE children in child
        // order and skips the others with their subtrees; the root's own visibility is not
        // checked.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i).getVisibility() == View.VISIBLE) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Each tap is a DOWN and an UP 50 ms apart at one point in view coordinates. With twice set,
     * the second tap follows after 100 ms, inside the platform's double-tap timeout, and the final
     * 400 ms idle lets any delayed single-tap handling fire.
     */
    static void tap(View v, float x, float y, boolean twice) {
        for (int i = 0; i < (twice ? 2 : 1); i++) {
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            AppTestSupport.idleFor(100);
        }
        AppTestSupport.idleFor(400);
    }

    /** Like AppTestSupport.waitUntil, but lets the main looper's clock run on, for the screens' delayed steps. */
    static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times, each advancing the main looper 100 ms and sleeping 20 ms of real
        // time for background threads. It gives up after about 20 s of looper time and at least 4
        // s of wall time, then returns the condition's last value for the caller to assert.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            AppTestSupport.idleFor(100);
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    static Bitmap draw(View v) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw. NATIVE graphics mode makes the drawn pixels real, so they can be sampled.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    static File cached(String name) {
        // A name may contain a slash, as in "province_city/330000", which places the file in a
        // subdirectory.
        return new File(FileUtils.storageDir, "map/v1/" + name + ".json");
    }

    /** Opens a region map tile and waits until its geometry is drawn under the values. */
    static MapChart openMap(DashboardListActivity maps, int tile) throws Exception {
        // The chart is looked up again on every poll because top(a) can change while the screen
        // loads; the extra 200 ms idle lets it settle before the caller draws or taps.
        ChartFragmentActivity a = openChart(maps, tile);
        assertTrue(await(() -> ((MapChart) top(a).rootView.findViewById(R.id.chart)).getDataCurrent() != null));
        MapChart chart = top(a).rootView.findViewById(R.id.chart);
        AppTestSupport.idleFor(200);
        return chart;
    }

    @Test
    public void heatMapColoursRegionsByValueShowsATappedRegionAndDrillDownloadsTheProvince() throws Exception {
        DashboardListActivity maps = openMaps();
        MapChart chart = openMap(maps, 0);
        ChartFragment f = top((ChartFragmentActivity) chart.getContext());
        // Opening the first map has written the country geometry to the cache.
        assertTrue(cached("china_province").length() > 0);
        // Jiangsu (6100) lies north of Zhejiang (8200): two different shades of the scale.
        Bitmap bmp = draw(chart);
        // Samples the centre column a quarter of the way down and 5 px above the bottom edge. Both
        // pixels must be opaque, meaning a region is drawn there rather than background, and they
        // must differ, because 6100 and 8200 fall at different points of the colour scale.
        int north = bmp.getPixel(chart.getWidth() / 2, chart.getHeight() / 4), south = bmp.getPixel(chart.getWidth() / 2, chart.getHeight() - 5);
        assertTrue(Color.alpha(north) == 255 && Color.alpha(south) == 255 && north != south);
        assertEquals("Amount|6100|8200|", texts(f.rootView.findViewById(R.id.chart_legend)));

        // A single tap on the southern region fills the detail block with its name, measure and
        // formatted value.
        tap(chart, chart.getWidth() / 2f, chart.getHeight() - 5, false);
        assertEquals("Zhejiang|Amount|8,200.00|", texts(f.rootView.findViewById(R.id.chart_detail_block)));

        // A double tap on the same spot drills down: a new chart fragment replaces f on top and
        // writes that province's geometry to its own cache file.
        tap(chart, chart.getWidth() / 2f, chart.getHeight() - 5, true);
        ChartFragmentActivity a = (ChartFragmentActivity) chart.getContext();
        assertTrue(await(() -> top(a) != f && top(a).rootView != null
                && ((MapChart) top(a).rootView.findViewById(R.id.chart)).getDataCurrent() != null));
        assertTrue(cached("province_city/330000").length() > 0);
        MapChart cities = top(a).rootView.findViewById(R.id.chart);
        // The drilled map is rendered once before it is tapped, as the first map was rendered
        // before its tap.
        draw(cities);
        tap(cities, cities.getWidth() / 2f, cities.getHeight() - 5, false);
        assertEquals("Hangzhou|Amount|4,950.00|", texts(top(a).rootView.findViewById(R.id.chart_detail_block)));
    }

    /** Once cached, the geometry is read from the file even when the server no longer has it; with neither, the error shows. */
    @Test
    public void bubbleAndLabelMapsReadTheCachedGeometryAndAMissingOneShowsTheError() throws Exception {
        DashboardListActivity maps = openMaps();
        openMap(maps, 0);
        // Tile 0 has already cached the country geometry, so once it is removed from the server,
        // tiles 1 and 2 can get it only from the file.
        server.data().getAsJsonObject("geo").remove("china_province");
        for (int tile = 1; tile <= 2; tile++) {
            MapChart chart = openMap(maps, tile);
            ChartFragment f = top((ChartFragmentActivity) chart.getContext());
            Bitmap bmp = draw(chart);
            assertEquals(255, Color.alpha(bmp.getPixel(chart.getWidth() / 2, chart.getHeight() - 5)));
            tap(chart, chart.getWidth() / 2f, chart.getHeight() - 5, false);
            assertEquals("Zhejiang|Amount|8,200.00|", texts(f.rootView.findViewById(R.id.chart_detail_block)));
        }

        // With the cache deleted as well, tile 0 has neither source; the toast shadow is reset so
        // only a new toast counts.
        delete(new File(FileUtils.storageDir, "map"));
        ShadowToast.reset();
        openChart(maps, 0);
        assertTrue(await(() -> ShadowToast.getLatestToast() != null));
        // The toast text must match exactly, and the failed download leaves no cache file behind.
        assertEquals("地图基础数据请求错误~", ShadowToast.getTextOfLatestToast());
        assertFalse(cached("china_province").exists());
    }

    /** The tiles download the country geometry once, cache it, and draw it with the heat map's colour legend. */
    @Test
    public void dashboardTilesDrawTheMapsFromOneDownload() throws Exception {
        DashboardListActivity maps = openMaps();
        GridView grid = page(maps).refreshLayout.getRefreshableView();
        // The map charts live inside the grid's tiles, so the test waits until each of the first
        // two children holds one.
        assertTrue(await(() -> grid.getChildCount() > 1 && find(grid.getChildAt(0), MapChart.class) != null
                && find(grid.getChildAt(1), MapChart.class) != null));
        assertTrue(cached("china_province").length() > 0);
        assertTrue(find(grid.getChildAt(0), MapChart.class) instanceof HeatMapChart);
        assertTrue(find(grid.getChildAt(1), MapChart.class) instanceof BubbleMapChart);
        assertEquals("Amount|6100|8200|", texts(find(grid.getChildAt(0), ColorLegendView.class)));

        // Amounts of tens of millions keep their magnitude in the legend once refreshed.
        synchronized (server) {
            // Column 5 of each row is multiplied by 10000, turning 6100 and 8200 into 61,000,000
            // and 82,000,000; the edit holds the server's lock because the running server reads
            // this data.
            for (com.google.gson.JsonElement r : server.data().getAsJsonObject("table").getAsJsonArray("rows")) {
                r.getAsJsonArray().set(5, new com.google.gson.JsonPrimitive(r.getAsJsonArray().get(5).getAsLong() * 10000));
            }
        }
        // The page is pulled to refresh only once it reports it can refresh. The legend is then
        // polled until the M suffix shows, with 61,000,000 displayed as 61M.
        assertTrue(await(() -> page(maps).canRefresh));
        DashboardTest.pull(page(maps).refreshLayout);
        assertTrue(await(() -> texts(find(grid.getChildAt(0), ColorLegendView.class)).contains("M|")));
        assertEquals("Amount|61M|82M|", texts(find(grid.getChildAt(0), ColorLegendView.class)));
    }

    /**
     * getDeclaredField searches only the object's own class, not its superclasses; a missing field
     * fails the test with an AssertionError instead of a checked exception.
     */
    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The overlays the GIS screen has put on the map. */
    @SuppressWarnings("unchecked")
    static List<Object> overlays(ChartFragment f) {
        // The cast is unchecked. Because the field's own list is returned, later reads show
        // overlays that were added or removed.
        return (List<Object>) field(((GISMapChartFragment) f).mapView.getMap(), "overlays");
    }

    /** The GIS screen once its layers are drawn into the marker image. */
    static GISMapChartFragment openGis(DashboardListActivity maps) throws Exception {
        // Tile 3 is the GIS chart. The test waits for the overlay's views to exist, renders the
        // map view once, then waits until the map holds at least one overlay.
        ChartFragmentActivity a = openChart(maps, 3);
        GISMapChartFragment f = (GISMapChartFragment) top(a);
        assertTrue(await(() -> !((List<?>) field(f.overlay, "overlayViews")).isEmpty()));
        draw(f.mapView);
        assertTrue(await(() -> !overlays(f).isEmpty()));
        return f;
    }

    /** The alpha of the layers' image around the screen point of a place. */
    static int paintedAt(GISMapChartFragment f, double lat, double lng) throws Exception {
        // Projects the place to screen pixels and takes the highest alpha in the 5 by 5 square
        // around it, so a mark up to 2 px off still counts; the point must lie at least 2 px
        // inside the bitmap or getPixel throws.
        Bitmap layers = (Bitmap) field(f.overlay, "cacheBitmap");
        Point p = f.mapView.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        int max = 0;
        for (int dx = -2; dx <= 2; dx++) for (int dy = -2; dy <= 2; dy++) max = Math.max(max, Color.alpha(layers.getPixel(p.x + dx, p.y + dy)));
        return max;
    }

    @Test
    public void gisMapDrawsItsLayersAtTheProjectedPointsShowsATappedPointAndRedrawsOnZoom() throws Exception {
        DashboardListActivity maps = openMaps();
        GISMapChartFragment f = openGis(maps);
        // This overlay is kept so the test can check later that zooming replaced it with a new
        // object.
        Object marker = overlays(f).get(0);
        // The map style follows the day skin: the main screen copied the light style for the map view.
        assertEquals(asset(f.getActivity(), "gis_custom_bdp_light"), new String(java.nio.file.Files.readAllBytes(
                new File(f.getActivity().getFilesDir(), "gis_custom_bdp_light").toPath())));
        // Hangzhou (30.27, 120.15) and Wuxi (31.57, 120.3) hold stores; the corner of the view none.
        assertTrue(paintedAt(f, 30.27, 120.15) > 0 && paintedAt(f, 31.57, 120.3) > 0);
        // The top-left corner stays fully transparent, because the layers paint only around data
        // points.
        assertEquals(0, Color.alpha(((Bitmap) field(f.overlay, "cacheBitmap")).getPixel(2, 2)));

        // Tapping at Hangzhou's projected point shows that store's product, amount and profit in
        // the detail block.
        Point hangzhou = f.mapView.getMap().getProjection().toScreenLocation(new LatLng(30.27, 120.15));
        tap(f.mapView, hangzhou.x, hangzhou.y, false);
        assertEquals("Product|Alpha|Amount|1,900.00|Profit|560.00|", texts(f.rootView.findViewById(R.id.chart_detail_block)));

        // Zooming in on Hangzhou: the marker is rebuilt and the layers are drawn at the new scale.
        f.mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(30.27, 120.15)).zoom(9).build()));
        // One marker for the layers, one for the tapped point's highlight: both new.
        assertEquals(2, overlays(f).size());
        // The old marker must no longer be in the live overlay list.
        assertFalse(overlays(f).contains(marker));
        assertTrue(paintedAt(f, 30.27, 120.15) > 0);
        assertEquals(0, Color.alpha(((Bitmap) field(f.overlay, "cacheBitmap")).getPixel(2, 2)));

        // Without coordinate types, and with a store of no position, the data still makes a map.
        com.google.gson.JsonObject[] source = new com.google.gson.JsonObject[1];
        // Fetches chart c23's raw JSON straight from the API client. Failure is ignored, so a
        // failed request leaves source[0] null and the await below fails.
        com.pelvara.mc.net.ApiClient.getInstance(f.getActivity()).getChartData("c23", "", new com.pelvara.mc.net.ResponseCallback() {
            public void onSuccess(String data, com.google.gson.JsonObject json) {
                source[0] = json;
            }

            public void onFailure(String code, String message) {
            }
        });
        assertTrue(await(() -> source[0] != null));
        // Removes the coordinate-type info, then sets the first latitude value of the first layer
        // to JSON null before the factory builds a model from the edited data.
        source[0].getAsJsonObject("info").remove("tb_gis_type");
        source[0].getAsJsonObject("data").getAsJsonArray("layers").get(0).getAsJsonObject().getAsJsonArray("lat").get(0)
                .getAsJsonObject().getAsJsonArray("data").set(0, com.google.gson.JsonNull.INSTANCE);
        assertEquals(com.pelvara.mc.type.ChartType.CHART_TYPE_GIS_MAP,
                com.pelvara.mc.model.ChartModelFactory.getChartModelWithRuleId(source[0], "", 0).getChartType());
    }

    @Test
    public void favouringAGisChartReloadsItsDataBeforeTheIconTurns() throws Exception {
        // The test user's level is set on the server before sign-in, so it is in place when the
        // user signs in.
        ServerTestData.setVipLevel(server, "alice", 1);
        DashboardListActivity maps = openMaps();
        GISMapChartFragment f = openGis(maps);
        ChartFragmentActivity a = (ChartFragmentActivity) f.getActivity();
        assertFalse(a.favorited);
        // The second right-hand icon of the action bar toggles the favourite; the favorited flag
        // is polled because it changes only after the request completes.
        a.findViewById(R.id.action_bar_second_right_image).performClick();
        assertTrue(await(() -> a.favorited));
        // The server's stored favourites for the user now hold an entry whose ct is c23.
        assertTrue(server.data().getAsJsonObject("users").getAsJsonObject("alice").get("favorites").toString().contains("\"ct\":\"c23\""));

        // Taken back while the reload fails: the icon still turns, and the loader goes.
        synchronized (server) {
            // Replacing the chart's gis layers with the number 0 spoils the data the next reload
            // receives.
            server.data().getAsJsonObject("charts").getAsJsonObject("c23").getAsJsonObject("gis").addProperty("layers", 0);
        }
        a.findViewById(R.id.action_bar_second_right_image).performClick();
        assertTrue(await(() -> !a.favorited));
        // The loading indicator is gone after the failed reload.
        assertFalse(com.pelvara.mc.widgets.datetimefilter.LoadingUtils.isShowing());
    }

    /** Without the country geometry on the server or in the cache, the map tiles show the failure, not loading for ever. */
    @Test
    public void mapTilesShowTheFailureWhenTheGeometryCannotBeDownloaded() throws Exception {
        // The geometry is removed before the dashboard opens, and setUp has already emptied the
        // cache.
        server.data().getAsJsonObject("geo").remove("china_province");
        DashboardListActivity maps = openMaps();
        GridView grid = page(maps).refreshLayout.getRefreshableView();
        String failure = maps.getString(R.string.chart_loading_failure);
        // The failure text comes from the app's string resources, so the check holds whatever
        // language the app uses.
        assertTrue(await(() -> grid.getChildCount() > 1 && texts(grid.getChildAt(0)).contains(failure) && texts(grid.getChildAt(1)).contains(failure)));
    }

    /** Switching to the dark skin in the side menu gives the map view the dark style; the light one brings back the day style. */
    @Test
    public void mapStyleFollowsTheSkin() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.setting_theme_select_dark).performClick();
        // Choosing the dark theme writes the dark style file into the app's files dir with the
        // content of the asset of the same name.
        File dark = new File(main.getFilesDir(), "gis_custom_bdp_dark");
        // The finally clause switches back to the light theme even when an assertion fails, so the
        // theme manager's process-wide state does not carry over into later tests.
        try {
            assertTrue(await(() -> dark.exists()));
            assertEquals(asset(main, "gis_custom_bdp_dark"), new String(java.nio.file.Files.readAllBytes(dark.toPath())));
        } finally {
            main.findViewById(R.id.setting_theme_select_light).performClick();
        }
        assertFalse(cn.skin.core.manager.loader.ThemeManager.getInstance().isDarkSkin());
    }

    /**
     * Decodes with the platform default charset, as the file comparisons' new String(bytes) also
     * does, so the two sides decode alike.
     */
    static String asset(android.content.Context context, String name) throws Exception {
        try (java.io.InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes());
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
