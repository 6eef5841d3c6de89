/*
 * Robolectric tests of sharing a dashboard from its list screen and of the invitation page, each
 * against a fresh stub server. openSales signs in and opens the first project's dashboard list;
 * pressShare presses its share button and returns the sheet it starts; handBack delivers the
 * sheet's result code to the list the way the system would; sharePage builds the share SDK's page
 * from the intent started on the application context. The sheet returns 1001 when it is cancelled
 * or closes at once, 1003 after its link page is viewed and 1002 after a delete, and the tests
 * check the link id and unread badge that the list keeps after each code. Other tests follow the
 * invitation dialog into its web page and its URL bridge, and check the activities and title bar
 * that the share SDK looks up.
 */
package com.pelvara.mc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.MemberPayTest;
import com.pelvara.mc.member.invitation.InvitationDetailWebViewActivity;
import com.pelvara.mc.member.invitation.InvitationDialog;
import com.pelvara.mc.sharesdk.DashboardShareInfoActivity;
import com.pelvara.mc.sharesdk.DashboardShareWebViewActivity;
import com.pelvara.me.R;
import com.mob.tools.MobUIShell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import server.StubServer;

/** Dashboard share from the dashboard list, and the invitation from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class ShareInviteTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        MemberPayTest.newProcess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Project 0 is clicked only once the grid's adapter has rows, because the projects arrive
     * asynchronously and an empty grid has no view at position 0.
     */
    private DashboardListActivity openSales() throws Exception {
        MainActivity main = MemberPayTest.signIn("alice", "Alice2024");
        GridView projects = main.findViewById(R.id.project_list_grid_view);
        assertTrue(AppTestSupport.waitUntil(() -> projects.getAdapter().getCount() > 0));
        projects.performItemClick(projects.getAdapter().getView(0, null, projects), 0, 0);
        return (DashboardListActivity) AppTestSupport.awaitNext(main);
    }

    /** Presses the share button (a second press waits out its one-second guard). */
    private Activity pressShare(DashboardListActivity list) throws Exception {
        // The sleep runs before the first press as well, so presses within one test are always at
        // least a second apart.
        Thread.sleep(1000);
        list.shareImageButton.performClick();
        return AppTestSupport.next(list);
    }

    /** The sheet's result, handed back to the dashboard list as the system would. */
    private int handBack(DashboardListActivity list, Activity sheet) throws Exception {
        // 600 ms of idle lets the sheet finish before its result code is read.
        AppTestSupport.idleFor(600);
        assertTrue(sheet.isFinishing());
        int code = shadowOf(sheet).getResultCode();
        // The sheet's own starting intent stands in as the request and the data is null, so the
        // list receives only the result code.
        shadowOf(list).receiveResult(sheet.getIntent(), code, null);
        return code;
    }

    /** The share SDK's page (started from the application context) lists the platforms; WeChat is picked. */
    private ListView sharePage() throws Exception {
        AppTestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(page);
        // The page is built from the captured intent and fully set up, so its view tree exists
        // before the search below.
        MobUIShell shell = Robolectric.buildActivity(MobUIShell.class, page).setup().get();
        return find(shell.getWindow().getDecorView(), ListView.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void pickFirst(ListView platforms) {
        // Clicks position 0 with a freshly built row view and uses the position as the id.
        platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
    }

    @Test
    public void dashboardWithoutLinkGetsOneFromTheServerAndSharesIt() throws Exception {
        DashboardListActivity list = openSales();
        Activity sheet = pressShare(list);
        // With no link on the dashboard, the sheet finishes at once with 1001 instead of waiting
        // for input.
        assertTrue(sheet instanceof DashboardShareInfoActivity);
        assertTrue(sheet.isFinishing());
        assertEquals(1001, shadowOf(sheet).getResultCode());

        // d1 is the server's live JSON object, so the wait below re-reads it on each poll and sees
        // the link once the server has stored it.
        JsonObject d1 = server.data().getAsJsonObject("dashboards").getAsJsonObject("d1");
        // The dashboard's own reload may land first; the list ends up holding the server's link.
        assertTrue(AppTestSupport.waitUntil(() -> d1.has("share") && d1.getAsJsonObject("share").get("sdo_id")
                .getAsString().equals(list.selectedDashboard.getDashboardSdoId())));
        // With no unread views on the new link, the unread badge stays hidden.
        assertEquals(View.GONE, list.shareCircleNumber.getVisibility());

        ListView platforms = sharePage();
        assertEquals(list.getString(R.string.ssdk_wechat), platforms.getAdapter().getItem(0));
        pickFirst(platforms);
        // The share was started from the first platform row, and the expected toast is the
        // share-failed text.
        assertTrue(AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(list.getString(R.string.ssdk_oks_share_failed), ShadowToast.getTextOfLatestToast());

        // With a link now, the next press offers the sheet instead of sharing at once.
        assertFalse(pressShare(list).isFinishing());
    }

    @Test
    public void sheetOfALinkCancelsViewsAndDeletesAndTheListReadsEachResult() throws Exception {
        // A link with three unread views makes the sheet show "3" and gives the list a known link
        // id.
        JsonObject link = JsonParser.parseString("{\"sdo_id\":\"sdo77\",\"unread_total\":3}").getAsJsonObject();
        server.data().getAsJsonObject("dashboards").getAsJsonObject("d1").add("share", link);
        DashboardListActivity list = openSales();

        Activity sheet = pressShare(list);
        assertEquals("3", ((TextView) sheet.findViewById(R.id.tv_share_view_count)).getText().toString());
        sheet.findViewById(R.id.top_cancel).performClick();
        assertEquals(1001, handBack(list, sheet));
        // A cancel leaves the list holding the same link id.
        assertEquals("sdo77", list.selectedDashboard.getDashboardSdoId());

        sheet = pressShare(list);
        sheet.findViewById(R.id.rl_share_view).performClick();
        Intent viewer = shadowOf(sheet).getNextStartedActivity();
        assertEquals(DashboardShareWebViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer's link is the share page with the link id as its shareId parameter.
        assertEquals("https://app.example/share/index.html?shareId=sdo77", viewer.getStringExtra("share_link"));
        Activity page = Robolectric.buildActivity(DashboardShareWebViewActivity.class, viewer).setup().get();
        assertEquals(viewer.getStringExtra("share_link"), shadowOf((WebView) page.findViewById(R.id.wv_share_detail)).getLastLoadedUrl());
        String token = com.pelvara.mc.color.UserSession.getInstance(page).getAccessToken();
        // The page's cookie for the share host carries the session's current access token.
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("https://app.example/").contains("token=" + token));
        assertEquals(1003, handBack(list, sheet));
        // After the page has been viewed (result 1003), the list hides the unread badge.
        assertEquals(View.GONE, list.shareCircleNumber.getVisibility());

        // A new local variable is needed because sheet is reassigned above and so cannot be
        // captured by the lambda below.
        Activity deleting = pressShare(list);
        deleting.findViewById(R.id.tv_share_delete).performClick();
        // The delete finishes the sheet only after a server call, so the test polls for its result
        // code instead of idling a fixed time.
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(deleting).getResultCode() == 1002));
        assertFalse(server.data().getAsJsonObject("dashboards").getAsJsonObject("d1").has("share"));
        assertEquals(1002, handBack(list, deleting));
        // After 1002 the list no longer holds any link id.
        assertNull(list.selectedDashboard.getDashboardSdoId());
    }

    @Test
    public void linkDeletedElsewhereCountsAsDeleted() throws Exception {
        JsonObject link = JsonParser.parseString("{\"sdo_id\":\"sdo78\",\"unread_total\":0}").getAsJsonObject();
        server.data().getAsJsonObject("dashboards").getAsJsonObject("d1").add("share", link);
        DashboardListActivity list = openSales();
        Activity sheet = pressShare(list);
        // With zero unread views the count view is hidden entirely.
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_share_view_count).getVisibility());
        // The link is removed on the server before the delete is tapped, and the sheet still
        // reports 1002.
        server.data().getAsJsonObject("dashboards").getAsJsonObject("d1").remove("share");
        sheet.findViewById(R.id.tv_share_delete).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(sheet).getResultCode() == 1002));
        assertEquals(1002, handBack(list, sheet));
        assertNull(list.selectedDashboard.getDashboardSdoId());
    }

    @Test
    public void invitationDialogOpensThePageWhoseBridgeSharesTheInvite() throws Exception {
        MainActivity main = MemberPayTest.signIn("alice", "Alice2024");
        View item = main.findViewById(R.id.activity_bdp_linear_layout);
        // The side menu item is hidden until it turns visible, so the test waits for that before
        // clicking it.
        assertTrue(AppTestSupport.waitUntil(() -> item.getVisibility() == View.VISIBLE));
        item.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InvitationDialog);
        assertEquals("Invite friends", ((TextView) dialog.findViewById(R.id.tip_content)).getText().toString());
        // The second line is the tip string formatted with the number 2.
        assertEquals(main.getString(R.string.invitation_tip_content, 2), ((TextView) dialog.findViewById(R.id.tip_other)).getText().toString());
        dialog.findViewById(R.id.btn_detail).performClick();
        // The detail button dismisses the dialog and starts the invitation page.
        assertFalse(dialog.isShowing());

        InvitationDetailWebViewActivity page = (InvitationDetailWebViewActivity) AppTestSupport.next(main);
        WebView web = page.findViewById(R.id.webview);
        // The page loads the invite path for the signed-in user under the stub server's base URL.
        assertEquals(server.baseUrl() + "invite/alice", shadowOf(web).getLastLoadedUrl());
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("https://members.example/").length() > 0);

        String call = "{\"action\":\"activity_share\",\"params\":{\"title\":\"Join\",\"content\":\"Try it\",\"invite_url\":\"https://members.example/i/1\"}}";
        // The bridge call is a URL whose x parameter holds URL-encoded JSON with an action and
        // params; returning true means the WebView does not load it, and the share page opens
        // instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bdp://call?x=" + URLEncoder.encode(call, "utf-8")));
        assertNotNull(sharePage());

        // This call has a title but no content or invite_url.
        String bad = "{\"action\":\"activity_share\",\"params\":{\"title\":\"Join\"}}";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bdp://call?x=" + URLEncoder.encode(bad, "utf-8"));
        // The toast is awaited by its exact expected text, since the bad call's result is shown
        // asynchronously.
        assertTrue(AppTestSupport.waitUntil(() -> "分享参数出错，请稍后再试~".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void wechatEntriesAndTheQqPageAdapterAreRegisteredWhereTheShareSdkLooks() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        // Each entry is appended to the package name, so the lookup succeeds only when the
        // manifest declares that activity under the app's own package.
        for (String entry : new String[]{".wxapi.WXEntryActivity", ".wxapi.WXPayEntryActivity"}) {
            assertNotNull(entry, app.getPackageManager().resolveActivity(new Intent().setClassName(pkg, pkg + entry), 0));
        }
        // The share SDK shows its QQ web page where no QQ app is installed; the app's adapter dresses its title bar.
        new cn.sharesdk.tencent.qq.QQWebSharePage().show(app);
        // The share SDK starts its page from the application context, and that intent is built
        // into a MobUIShell here.
        MobUIShell shell = Robolectric.buildActivity(MobUIShell.class, shadowOf(app).getNextStartedActivity()).setup().get();
        cn.sharesdk.framework.TitleLayout title = find(shell.getWindow().getDecorView(), cn.sharesdk.framework.TitleLayout.class);
        com.pelvara.mc.widgets.MCActionBar bar = find(title, com.pelvara.mc.widgets.MCActionBar.class);
        assertNotNull(bar);
        // The title layout holds exactly one child, the app's MCActionBar, whose title is the
        // share-to string.
        assertEquals(1, title.getChildCount());
        assertEquals(app.getString(R.string.ssdk_share_to_qq), ((TextView) bar.findViewById(R.id.action_bar_title)).getText().toString());
    }
}
