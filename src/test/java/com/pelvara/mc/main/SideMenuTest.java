/*
 * Robolectric tests of the side drawer opened from the main action bar's left image (user details,
 * account screens, skin switch and logout) and of the app update check and download, each against
 * a fresh stub server. The skin test snapshots background and text colours on the light skin,
 * switches to the dark skin, checks the dark colours on the main screen and on a newly opened
 * screen, and then compares the restored light colours with the snapshot. assertReadable, public
 * so other tests can use it, walks a view tree and checks each visible text's contrast ratio
 * against the nearest solid background found by backgroundColors, using luminance. The update
 * tests edit the server's app entry to force an update or report the latest version, and they
 * point the download at the stub server through a wrapped context.
 */
package com.pelvara.mc.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Notification;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.cellphone.CellPhoneModifyActivity;
import com.pelvara.mc.color.UserSession;
import com.pelvara.me.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import cn.skin.core.manager.loader.ThemeManager;
import server.StubServer;

/** The side menu from the left logo, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
    }

    @After
    public void tearDown() throws Exception {
        MainScreenTestSupport.settle();
        server.stop();
    }

    /**
     * Throws a ClassCastException if the id is not a TextView and a NullPointerException if the
     * menu lacks it.
     */
    private static String text(View menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    @Test
    public void menuShowsTheUserOpensAccountScreensAndSwitchesTheSkin() throws Exception {
        MainActivity main = MainScreenTestSupport.signIn("alice", "Alice2024");
        main.actionBar.findViewById(R.id.action_bar_left_image).performClick();
        // One second of idle lets the drawer finish opening before its visibility is checked.
        AppTestSupport.idleFor(1000);
        assertTrue(main.menuDrawer.isMenuVisible());
        View menu = main.menuDrawer.getMenuView();
        // The user name fills in asynchronously, so the test polls for it.
        assertTrue(AppTestSupport.waitUntil(() -> "Alice".equals(text(menu, R.id.sidebarTxtUserName))));
        assertEquals(main.getString(R.string.setting_modify_cellphone_no), text(menu, R.id.bind_cellphone_linear_layout));
        assertEquals(View.GONE, menu.findViewById(R.id.gesture_code_tv).getVisibility());

        // Clearing first makes getNextStartedActivity return the screen started by each click
        // below.
        shadowOf(main).clearNextStartedActivities();
        menu.findViewById(R.id.change_pwd_linear_layout).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.bind_cellphone_linear_layout).performClick();
        assertEquals(CellPhoneModifyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The phone is gone on the server: a refresh turns the item into "bind".
        synchronized (server) {
            server.data().getAsJsonObject("users").getAsJsonObject("alice").addProperty("mobile", "");
        }
        // Pulling the project list down makes the app read the user again, and with an empty
        // mobile the item switches to the bind label.
        MainScreenTest.pullDown(main.projectScrollView);
        assertTrue(AppTestSupport.waitUntil(() -> main.getString(R.string.setting_bind_cellphone_no)
                .equals(text(menu, R.id.bind_cellphone_linear_layout))));

        View page = main.projectScrollView.getRefreshableView();
        View bar = main.findViewById(R.id.mc_action_bar_container);
        View project = main.projectGridView.getChildAt(0);
        // The supplier re-reads the current colours on each call, so the same list can be compared
        // before and after the switch.
        Supplier<int[]> colors = () -> new int[]{color(page), color(bar), textColor(project, R.id.main_project_name),
                textColor(project, R.id.main_project_containing_dashboards), color(menu), textColor(menu, R.id.logout_linear_layout)};
        int[] day = colors.get();
        try {
            menu.findViewById(R.id.setting_theme_select).performClick();
            menu.findViewById(R.id.setting_theme_select_dark).performClick();
            assertTrue(AppTestSupport.waitUntil(() -> ThemeManager.getInstance().isDarkSkin()
                    && main.getString(R.string.theme_switch_success).equals(ShadowToast.getTextOfLatestToast())));
            // The page background on the dark skin must be exactly this ARGB value.
            assertEquals(0xFF12161C, color(page));
            // The page's text, the action bar and the menu take the dark skin's colours.
            assertEquals(0xFF1E2530, color(bar));
            assertEquals(0xFFDDE3EA, textColor(project, R.id.main_project_name));
            assertReadable(main.getWindow().getDecorView());
            assertReadable(menu);
            // The dark skin also writes a style file whose text contains the page colour
            // 0xFF12161C in lowercase hex.
            File style = new File(main.getFilesDir(), "gis_custom_bdp_dark");
            assertTrue(new String(Files.readAllBytes(style.toPath())).contains("#12161c"));

            // A screen opened on the dark skin starts dark.
            main.projectGridView.performItemClick(project, 0, 0);
            Activity list = AppTestSupport.next(main);
            // Colours are read only after the dashboard list shows its content.
            assertTrue(AppTestSupport.waitUntil(() -> DashboardListTest.findText(list.getWindow().getDecorView(), "Sales by channel") != null));
            assertEquals(0xFF1E2530, color(list.findViewById(R.id.mc_action_bar_container)));
            assertReadable(list.getWindow().getDecorView());
        } finally {
            // Switching back in finally leaves the light skin selected even when an assertion in
            // the try fails.
            menu.findViewById(R.id.setting_theme_select_light).performClick();
        }
        assertFalse(ThemeManager.getInstance().isDarkSkin());
        // Every colour in the snapshot must come back exactly after the return to the light skin.
        assertArrayEquals(day, colors.get());
        assertReadable(main.getWindow().getDecorView());
    }

    private static int color(View v) {
        // Reads the colour of the background's current state; any background that is not a
        // ColorDrawable throws a ClassCastException.
        return ((ColorDrawable) v.getBackground().getCurrent()).getColor();
    }

    private static int textColor(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Scales each channel to 0..1 and ignores alpha; a channel at or below 0.03928 is divided by
     * 12.92, and larger ones become ((c+0.055)/1.055)^2.4 before the weighting. White gives
     * 0.2126+0.7152+0.0722 = 1.0 and black gives 0.
     */
    private static double luminance(int color) {
        double l = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        int[] rgb = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            double c = rgb[i] / 255.0;
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    /** The solid colours of the view's background in its current state (each stop of a gradient), or none for an image. */
    private static int[] backgroundColors(View v) {
        Drawable shown = v.getBackground().getCurrent();
        if (shown instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) shown;
            // A single solid colour takes precedence over gradient stops; a shape with neither
            // yields an empty array.
            int[] stops = shape.getColor() != null ? new int[]{shape.getColor().getDefaultColor()} : shape.getColors();
            return stops != null ? stops : new int[0];
        }
        // Any other drawable, an image for example, yields an empty array.
        return shown instanceof ColorDrawable ? new int[]{((ColorDrawable) shown).getColor()} : new int[0];
    }

    /**
     * Each text shown on screen stands out from the nearest solid colour behind it (from each colour
     * of a gradient) by a contrast ratio of at least 4.5 (the usual measure for readable text); text
     * on an image is not judged.
     */
    public static void assertReadable(View v) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty text with some area on screen is judged, but the children of any view are
        // still walked below.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
            // The nearest background that is not clear (under half opaque); none at all when the root is passed.
            int[] colors = null;
            // The walk starts at the text view itself and ends at the first non-null colour array
            // or when the parent is no longer a View. An empty array from an image also ends it,
            // so that text is not judged.
            for (View behind = v; behind != null && colors == null;
                 behind = behind.getParent() instanceof View ? (View) behind.getParent() : null) {
                colors = behind.getBackground() == null ? null : backgroundColors(behind);
                // Only a single colour is treated as clear; gradient stops are kept whatever their
                // alpha.
                if (colors != null && colors.length == 1 && Color.alpha(colors[0]) < 0x80) {
                    colors = null;
                }
            }
            for (int color : colors == null ? new int[0] : colors) {
                double fg = luminance(((TextView) v).getCurrentTextColor());
                double bg = luminance(color);
                assertTrue(((TextView) v).getText() + " on " + Integer.toHexString(color),
                        (Math.max(fg, bg) + 0.05) / (Math.min(fg, bg) + 0.05) >= 4.5);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                assertReadable(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    @Test
    public void logOutAsksFirstThenLeavesForTheLoginPageAndPushesNoLongerNotify() throws Exception {
        MainActivity main = MainScreenTestSupport.signIn("alice", "Alice2024");
        MainScreenTestSupport.settle();
        View menu = main.menuDrawer.getMenuView();
        menu.findViewById(R.id.logout_linear_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Logout first shows a confirmation dialog, and nothing is started until it is confirmed.
        assertTrue(confirm.isShowing());
        shadowOf(main).clearNextStartedActivities();
        confirm.findViewById(R.id.confirm_button).performClick();
        assertEquals(LoginUserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserSession.getInstance(main).hasAccessToken());
        assertTrue(main.isFinishing());
        // The finishing main screen is destroyed explicitly before the push is sent, so the push
        // arrives with no live main screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);

        Context app = RuntimeEnvironment.getApplication();
        // The push goes straight to NotificationReceiver with action 10001 and a JSON payload as
        // bytes; after logout it must post no notification.
        app.sendBroadcast(new Intent().setClass(app, NotificationReceiver.class).putExtra("action", 10001)
                .putExtra("payload", "{\"title\":\"Warning\",\"text\":\"x\",\"silence\":true,\"push_type\":0}".getBytes()));
        AppTestSupport.idleFor(100);
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void forcedUpdateAtStartHidesNotNowAndTheMenuCheckSaysLatest() throws Exception {
        synchronized (server) {
            JsonObject app = server.data().getAsJsonObject("app");
            // force_update is set before sign-in so the check made at start sees it.
            app.addProperty("force_update", true);
        }
        MainActivity main = MainScreenTestSupport.signIn("alice", "Alice2024");
        assertTrue(AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The app sends a blank locale, so the server answers with the log in its own language.
        assertEquals("Bug fixes", ((TextView) update.findViewById(R.id.tv_update_content)).getText().toString());
        // INVISIBLE rather than GONE, so the button keeps its place in the dialog layout.
        assertEquals(View.INVISIBLE, update.findViewById(R.id.btn_update_not).getVisibility());
        assertFalse(shadowOf(update).isCancelable());

        // The menu's check on a build as new as the server's says so.
        synchronized (server) {
            server.data().getAsJsonObject("app").addProperty("version", "1.0.0");
            server.data().getAsJsonObject("app").addProperty("force_update", false);
        }
        // Resetting first means the wait below is satisfied only by a toast from this check.
        ShadowToast.reset();
        main.menuDrawer.getMenuView().findViewById(R.id.check_update_bdp_linear_layout).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(main.getString(R.string.umeng_already_latest_version), ShadowToast.getTextOfLatestToast());
    }

    /**
     * "Update now" hands the version to ApkDownloader, which fills it into the apk_download_url
     * resource. That resource names the service's download host; here the context answers it with
     * the stub server, which serves an unsigned package.
     */
    @Test
    public void downloadedUpdateShowsProgressAndAPackageNotSignedLikeTheAppIsRefused() throws Exception {
        MainActivity main = MainScreenTestSupport.signIn("alice", "Alice2024");
        // The version replaces the %s, so "2.1.0" becomes the stub server's base URL followed by
        // mc/mc_2.1.0.apk.
        String url = server.baseUrl() + "mc/mc_%s.apk";
        Resources base = main.getResources();
        Resources atStub = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id, Object... args) {
                // Only apk_download_url is redirected; every other string id is answered by the
                // real resources.
                return id == R.string.apk_download_url ? String.format(url, args) : super.getString(id, args);
            }
        };
        Context context = new ContextWrapper(main) {
            @Override
            public Resources getResources() {
                return atStub;
            }
        };
        // The downloader gets the wrapped context, so it reads the stub URL while the listener
        // still acts on the real activity.
        ApkDownloader downloader = new ApkDownloader(context);
        downloader.setListener(new UmengUpdateListener(main, main));
        shadowOf(main).clearNextStartedActivities();
        ShadowToast.reset();
        downloader.download("2.1.0");
        assertTrue(AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(main.getString(R.string.umeng_retry), ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification reaching 100 shows that the whole file arrived before the package was
        // refused.
        assertEquals(100, shadowOf(nm).getNotification(0).extras.getInt(Notification.EXTRA_PROGRESS));
        // The refused package's file is deleted and no install screen is started.
        assertFalse(downloader.apkFile.exists());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
