/*
 * Walks the membership flow from the main screen through the rights intro and the pay page against
 * the stub server. setUp starts the server and drops two app singletons; signIn goes from launcher
 * to login page to main screen and waits until the user model has a name. Tests change the
 * server's data through server.data() and ServerTestData before signing in or paying, feed pay
 * answers in by starting the entry activity, and use resultDialog to find each new pay result
 * dialog. tearDown lets late replies run for two seconds before the server stops.
 */
package com.pelvara.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.main.LoginUserActivity;
import com.pelvara.mc.main.MainActivity;
import com.pelvara.mc.member.MemberIntroductionActivity;
import com.pelvara.mc.member.PayForMemberActivity;
import com.pelvara.mc.member.PayResultDialog;
import com.pelvara.mc.sharesdk.wxapi.WXPayEntryActivity;
import com.pelvara.me.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Membership from the main screen: rights intro, pay page, the pay SDKs' answers and the server's verdict. */
@RunWith(RobolectricTestRunner.class)
public class MemberPayTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        // Runs after startApp, whose own reset covers only the session and the project cache.
        newProcess();
    }

    /** Each test stands for a new process: the app's singletons of an earlier test that startApp keeps are dropped. */
    public static void newProcess() throws Exception {
        // Each listed class needs a static field named instance; forgetInstances nulls it by
        // reflection and fails with NoSuchFieldException if that field is missing.
        AppTestSupport.forgetInstances(com.pelvara.mc.sharesdk.ShareManager.class, com.pelvara.mc.net.ParamsBuilder.class);
    }

    @After
    public void tearDown() throws Exception {
        // Two seconds of looper time let replies still under way land in this test, while its
        // server still answers, instead of in the next one.
        AppTestSupport.settle(2000);
        server.stop();
    }

    /** Launcher, login page, main screen with the user signed in. */
    public static MainActivity signIn(String user, String password) throws Exception {
        // A reply of an earlier test may have made the session again from that test's settings.
        AppTestSupport.idleFor(100);
        // Dropped after the short idle, so a session rebuilt by a late reply of an earlier test
        // does not carry into this sign-in.
        com.pelvara.mc.color.SessionTestSupport.forgetSession();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.idleFor(2500);
        LoginUserActivity login = (LoginUserActivity) AppTestSupport.next(splash);
        ((EditText) login.findViewById(R.id.edittext_username)).setText(user);
        ((EditText) login.findViewById(R.id.edittext_username_pwd)).setText(password);
        login.findViewById(R.id.button_login_via_username).performClick();
        MainActivity main = (MainActivity) AppTestSupport.awaitNext(login);
        // The user model is filled after the main screen opens; waiting for its name keeps later
        // member checks from reading an empty model.
        assertTrue(AppTestSupport.waitUntil(() -> UserSession.getInstance(main).getUserModel().getUserName() != null));
        return main;
    }

    private static ListView rightsList(MemberIntroductionActivity intro, int type) throws Exception {
        // Scans the fragments for the one whose rights_type argument matches; one whose view is
        // not yet created is skipped, and null means no matching page is ready.
        for (Fragment f : intro.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("rights_type") == type && f.getView() != null) {
                return f.getView().findViewById(R.id.rights_lv);
            }
        }
        return null;
    }

    private static boolean loaded(MemberIntroductionActivity intro, int type) {
        try {
            // Any exception during the lookup counts as not loaded, so the polling caller simply
            // tries again.
            ListView list = rightsList(intro, type);
            return list != null && list.getAdapter().getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** The pay result dialog showing now, other than {@code seen}; waits for it. */
    private static Dialog resultDialog(Dialog seen) throws InterruptedException {
        // A one-element array holds the result because the lambda can only capture effectively
        // final locals.
        Dialog[] found = new Dialog[1];
        AppTestSupport.waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Skipping seen tells a new dialog from the one just handled; if several match,
                // the last in the shown list wins.
                if (d instanceof PayResultDialog && d.isShowing() && d != seen) found[0] = d;
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void pick(ListView list, int position) {
        // Builds the row view from the adapter and clicks it with the position as both index and
        // id, so the list's item listener runs as it would on a tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static MemberIntroductionActivity openIntro(MainActivity main) throws Exception {
        // The member block is shown only to a non-member, and its learn-more button opens the
        // intro screen.
        AppTestSupport.waitUntil(() -> main.findViewById(R.id.rl_member_block).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.member_block_learn_more).performClick();
        MemberIntroductionActivity intro = (MemberIntroductionActivity) AppTestSupport.next(main);
        assertTrue(AppTestSupport.waitUntil(() -> loaded(intro, 0)));
        return intro;
    }

    @Test
    public void learnMoreShowsBothTiersAndTheirRights() throws Exception {
        MemberIntroductionActivity intro = openIntro(signIn("alice", "Alice2024"));
        android.support.v4.view.ViewPager pager = intro.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // Both tiers and the three rights of the first tab come from the stub server's default
        // data.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(intro.getString(R.string.member_introduction_silver_privilege), pager.getAdapter().getPageTitle(0));
        ListView silver = rightsList(intro, 0);
        assertEquals(3, silver.getAdapter().getCount());
        assertEquals("Chart search", silver.getAdapter().getItem(0));

        pager.setCurrentItem(1);
        assertTrue(AppTestSupport.waitUntil(() -> loaded(intro, 1)));
        assertEquals("Dashboard sharing", rightsList(intro, 1).getAdapter().getItem(1));
        assertEquals(intro.getString(R.string.member_introduction_upgrade),
                ((Button) intro.findViewById(R.id.upgrade)).getText().toString());
    }

    @Test
    public void replyWithoutTwoTiersClosesThePageWithItsToast() throws Exception {
        JsonArray vip = server.data().getAsJsonArray("vip");
        // Deleting the second vip entry leaves a reply with a single tier, which the intro screen
        // treats as an error and closes on.
        vip.remove(1);
        MainActivity main = signIn("alice", "Alice2024");
        AppTestSupport.waitUntil(() -> main.findViewById(R.id.rl_member_block).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.member_block_learn_more).performClick();
        Activity intro = AppTestSupport.next(main);
        assertTrue(AppTestSupport.waitUntil(intro::isFinishing));
        assertEquals(intro.getString(R.string.vip_info_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goldMemberOpensTheGoldTabAndOnSilverGetsTheDegradationTip() throws Exception {
        // Set before sign-in, so the user data read at login already carries vip level 2, and the
        // intro opens on the second tab.
        ServerTestData.setVipLevel(server, "frank", 2);
        MainActivity main = signIn("frank", "Frank2024");
        assertTrue(UserSession.getInstance(main).getUserModel().isVip());
        main.findViewById(R.id.pay_member_linear_layout).performClick();
        MemberIntroductionActivity intro = (MemberIntroductionActivity) AppTestSupport.next(main);
        assertTrue(AppTestSupport.waitUntil(() -> loaded(intro, 1)));
        android.support.v4.view.ViewPager pager = intro.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(0);
        AppTestSupport.waitUntil(() -> loaded(intro, 0));
        Button upgrade = intro.findViewById(R.id.upgrade);
        // On the lower tier the button offers degradation; clicking it only shows a tip and starts
        // no screen.
        assertEquals(intro.getString(R.string.member_degradation), upgrade.getText().toString());
        upgrade.performClick();
        assertEquals(intro.getString(R.string.member_degradation_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void alipayAnswersUnpaidThenPayAgainReusesTheOrderAndCancelCloses() throws Exception {
        MemberIntroductionActivity intro = openIntro(signIn("alice", "Alice2024"));
        intro.findViewById(R.id.upgrade).performClick();
        PayForMemberActivity pay = (PayForMemberActivity) AppTestSupport.next(intro);
        ListView channels = pay.findViewById(R.id.channel_lv);
        // Row 1 of the channel list is the second pay channel; in this environment its answer is
        // unpaid, which the failure dialog shows.
        pick(channels, 1);
        pay.findViewById(R.id.upgrade).performClick();

        Dialog failed = resultDialog(null);
        assertEquals(pay.getString(R.string.member_upgrade_failure), text(failed, R.id.title));
        // The order the server created for this attempt; paying again must reuse it.
        String order = ServerTestData.lastOrder(server, "alice");
        assertNotNull(order);

        // The right button pays again: a new result dialog appears and the server's last order
        // stays the same.
        failed.findViewById(R.id.btn_right).performClick();
        assertFalse(failed.isShowing());
        Dialog again = resultDialog(failed);
        assertEquals(order, ServerTestData.lastOrder(server, "alice"));
        // The left button cancels: the dialog closes, the pay page stays open and the user is
        // still no member.
        again.findViewById(R.id.btn_left).performClick();
        assertFalse(again.isShowing());
        assertFalse(UserSession.getInstance(pay).getUserModel().isVip());
        assertFalse(pay.isFinishing());
    }

    /** WeChat's answer comes back through the entry page, and only the server's verdict makes a member. */
    @Test
    public void wechatResultReachesThePayPageAndAPaidOrderMakesTheUserAMember() throws Exception {
        MemberIntroductionActivity intro = openIntro(signIn("alice", "Alice2024"));
        ((android.support.v4.view.ViewPager) intro.findViewById(R.id.pager)).setCurrentItem(1);
        AppTestSupport.waitUntil(() -> loaded(intro, 1));
        intro.findViewById(R.id.upgrade).performClick();
        PayForMemberActivity pay = (PayForMemberActivity) AppTestSupport.next(intro);
        // Picks the second package; the server records an order before the pay answer comes back.
        pick((ListView) pay.findViewById(R.id.package_lv), 1);
        pay.findViewById(R.id.upgrade).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> ServerTestData.lastOrder(server, "alice") != null));
        // Waiting for this toast makes sure the pay attempt has fully run before answers are fed
        // in through the entry page.
        assertTrue(AppTestSupport.waitUntil(() -> pay.getString(R.string.wx_not_support).equals(ShadowToast.getTextOfLatestToast())));

        // The user left WeChat: the entry page reports the cancel, the pay page offers to pay again.
        wechatAnswers(-2);
        Dialog failed = resultDialog(null);
        assertEquals(pay.getString(R.string.member_upgrade_failure), text(failed, R.id.title));
        failed.findViewById(R.id.btn_left).performClick();

        // WeChat says done, but the order is not paid at the server yet: failure again.
        wechatAnswers(0);
        // Passing the previous dialog skips it, so only the dialog raised by this answer counts.
        Dialog unpaid = resultDialog(failed);
        assertEquals(pay.getString(R.string.member_upgrade_failure), text(unpaid, R.id.title));
        unpaid.findViewById(R.id.btn_left).performClick();

        // Test code alone, as the pay provider would: the order is paid.
        ServerTestData.notifyPaid(server, ServerTestData.lastOrder(server, "alice"));
        // Same answer code as before; only the server's paid state changed, so this time the
        // verdict is success.
        wechatAnswers(0);
        Dialog success = resultDialog(unpaid);
        assertEquals(pay.getString(R.string.member_upgrade_golden_diamond_success), text(success, R.id.title));
        assertTrue(text(success, R.id.tip_title).length() > 0);

        success.findViewById(R.id.btn_right).performClick();
        // The success button starts the main screen with an action extra asking it to update the
        // user info.
        Intent home = shadowOf(pay).peekNextStartedActivity();
        assertEquals("action_update_user_info", home.getStringExtra("action"));
        MainActivity main = (MainActivity) AppTestSupport.next(pay);
        // The main screen fetches the user again, so the new level and the hidden member block are
        // polled for.
        assertTrue(AppTestSupport.waitUntil(() -> UserSession.getInstance(main).getUserModel().getVipLevel() == 2));
        assertTrue(AppTestSupport.waitUntil(() -> main.findViewById(R.id.rl_member_block).getVisibility() != View.VISIBLE));
    }

    /** WeChat returns to the app's entry page with its answer to the payment. */
    private static void wechatAnswers(int code) {
        // The answer travels as intent extras; the entry activity must hand it on and finish at
        // once, which the assert checks.
        Intent resp = new Intent().putExtra("wx_resp_type", 5).putExtra("wx_resp_code", code);
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, resp).setup().get().isFinishing());
    }
}
