/*
 * Tests the account items of the side menu, and what happens when the server stops accepting the
 * session's token. statusFor asks the stub server over plain HTTP how it treats a token, which
 * confirms the sign-out from the server's side. Restarting the stub server on the same port with
 * default data is how the tests make a token unknown. Leaving the app always goes through the
 * sign-in page started with FLAG_ACTIVITY_CLEAR_TASK, which assertLoginOnFreshTask checks.
 * Password and phone changes are followed through to the server's user records and to a fresh
 * sign-in.
 */
package com.pelvara.mc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.cellphone.CellPhoneModifyActivity;
import com.pelvara.mc.main.LoginUserActivity;
import com.pelvara.mc.main.MainActivity;
import com.pelvara.mc.main.ResetPasswordActivity;
import com.pelvara.mc.main.SideMenuTest;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The account items of the side menu (sign out, change password, change phone) and the forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuAccountTest extends AccountTestBase {

    /** The status the server gives a request with this token, as any client would see it. */
    private String statusFor(String token) throws Exception {
        // Because setDoOutput is set, the request goes out as a POST with a form body holding only
        // access_token.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "mob/user/info").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("access_token=" + token).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The leading greedy match with DOTALL makes this return the last "status" value made
            // of word characters. If the reply has none, the whole reply comes back unchanged.
            return reply.replaceAll("(?s).*\"status\":\"(\\w+)\".*", "$1");
        }
    }

    /** Asserts that from opened the login page on a fresh task, and opens it. */
    private static Activity assertLoginOnFreshTask(Activity from) throws Exception {
        // peek leaves the intent queued, so next(from) can still open that screen afterwards.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(LoginUserActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        return next(from);
    }

    /** Alice on the main screen once her projects show. */
    private static MainActivity signedInAndLoaded() throws Exception {
        MainActivity main = (MainActivity) signIn("alice", "Alice2024");
        GridView projects = main.findViewById(R.id.project_list_grid_view);
        // Waits until the project grid has at least one item and the app settles, so later clicks
        // land on a loaded screen.
        assertTrue(AppTestSupport.waitUntil(() -> projects.getAdapter().getCount() > 0));
        settle();
        return main;
    }

    @Test
    public void signOutEndsTheSessionOnTheServerAndOpensTheLoginPage() throws Exception {
        MainActivity main = signedInAndLoaded();
        String token = session().getAccessToken();
        // Before sign-out the server answers status "0" for the token.
        assertEquals("0", statusFor(token));
        main.findViewById(R.id.logout_linear_layout).performClick();
        // Sign-out goes through a confirmation dialog, and only its confirm button ends the
        // session.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertFalse(session().hasAccessToken());
        assertLoginOnFreshTask(main);
        assertTrue(main.isFinishing());
        // The server may receive the sign-out after the page has already changed, so this polls
        // until the old token returns status "14". A failed request counts as not yet.
        assertTrue(AppTestSupport.waitUntil(() -> {
            try {
                return "14".equals(statusFor(token));
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void aRefusedTokenShowsItsToastAndTheLoginPageAndTheNextStartStaysThere() throws Exception {
        signedInAndLoaded();
        // The server starts anew and knows no token any more.
        int port = server.port();
        server.stop();
        // Same port and default data, so the app's stored token is now unknown to the server.
        server = new StubServer(port, StubServer.defaultData());
        // The session still holds a token, so a launch opens the main screen. Its first request is
        // then refused.
        MainActivity main = (MainActivity) launch();
        assertEquals(main.getString(R.string.err_cookie_check_failed), awaitToast());
        settle();
        // The login page follows a second after the toast.
        AppTestSupport.idleFor(1000);
        assertLoginOnFreshTask(main);
        assertFalse(session().hasAccessToken());
        // The token is gone, so the next launch opens the sign-in page.
        assertTrue(launch() instanceof LoginUserActivity);
    }

    @Test
    public void requestsOnTheLoginHandlerToastOnlyALoginRequiredRefusal() throws Exception {
        MainActivity main = signedInAndLoaded();
        // Clears earlier toasts, so the null check below only sees toasts raised by these calls.
        ShadowToast.reset();
        List<String> failures = new ArrayList<>();
        ResponseCallback record = new ResponseCallback() {
            @Override
            public void onSuccess(String api, JsonObject result) {
            }

            @Override
            public void onFailure(String code, String message) {
                failures.add(code);
            }
        };
        // A share for a dashboard that does not exist fails for some reason other than login, so
        // the callback records the failure and no toast appears.
        ApiClient.getInstance(main).generateOuterShare("no-such-dashboard", record);
        assertTrue(AppTestSupport.waitUntil(() -> failures.size() == 1));
        assertNull(ShadowToast.getLatestToast());

        int port = server.port();
        server.stop();
        server = new StubServer(port, StubServer.defaultData());
        // After the restart, the token is unknown. This refusal is recorded as code "14", the
        // second entry, and it also raises the cookie toast and leads to the sign-in page.
        ApiClient.getInstance(main).generateOuterShare("d1", record);
        assertEquals(main.getString(R.string.err_cookie_check_failed), awaitToast());
        assertEquals("14", failures.get(1));
        AppTestSupport.idleFor(1000);
        assertLoginOnFreshTask(main);
    }

    @Test
    public void passwordChangeWithABoundPhoneTakesTheCodeThenTheNewPassword() throws Exception {
        MainActivity main = (MainActivity) signIn("alice", "Alice2024");
        main.findViewById(R.id.change_pwd_linear_layout).performClick();
        ResetPasswordActivity reset = (ResetPasswordActivity) next(main);
        // The reset page sends a code to alice's bound phone as soon as it opens.
        assertEquals(reset.getString(R.string.gen_captcha_success), awaitToast());
        String code = server.lastCode("13800000001");
        assertTrue(text(reset, R.id.reset_pwd_user_tip).contains("13800000001"));
        // Each second of the countdown updates the links; none asks for a new code.
        AppTestSupport.waitUntil(() -> text(reset, R.id.count_down_tv).equals(reset.getString(R.string.captcha_count_down_tip, 57)));
        assertFalse(reset.findViewById(R.id.count_down_tv).isEnabled());
        assertFalse(reset.findViewById(R.id.tv_voice_captcha).isEnabled());
        SideMenuTest.assertReadable(reset.getWindow().getDecorView());
        assertTrue(finishCountdown(reset.findViewById(R.id.count_down_tv)));
        SideMenuTest.assertReadable(reset.getWindow().getDecorView());
        // The code on the server is unchanged, so nothing in the countdown asked for a new one.
        assertEquals(code, server.lastCode("13800000001"));

        // Typing the code is enough to check it; no button is clicked.
        type(reset, R.id.et, code);
        assertEquals(reset.getString(R.string.cellphone_verify_success), awaitToast());
        assertEquals(View.VISIBLE, reset.findViewById(R.id.reset_pwd_by_phone_result).getVisibility());
        type(reset, R.id.txtNewPassword, "Changed2025");
        type(reset, R.id.txtRepeatPassword, "Changed2026");
        click(reset, R.id.confirm_result);
        // Two new passwords that differ are refused before anything is sent.
        assertEquals(reset.getString(R.string.err_reset_password_need_consist), awaitToast());
        type(reset, R.id.txtRepeatPassword, "Changed2025");
        click(reset, R.id.confirm_result);
        AppTestSupport.waitUntil(() -> shadowOf(reset).peekNextStartedActivity() != null);
        assertLoginOnFreshTask(reset);

        // The old password is refused; signIn returns null, and the incorrect-account toast shows.
        assertNull(signIn("alice", "Alice2024"));
        assertEquals(reset.getString(R.string.err_account_incorrect), awaitToast());
        assertTrue(signIn("alice", "Changed2025") instanceof MainActivity);
    }

    @Test
    public void passwordChangeByMailAsksForTheCurrentPasswordThenSendsTheMail() throws Exception {
        MainActivity main = (MainActivity) signIn("bob", "Bob2024ab");
        main.findViewById(R.id.change_pwd_linear_layout).performClick();
        ResetPasswordActivity reset = (ResetPasswordActivity) next(main);
        // bob signs in with a mail account, so the page asks for the current password first.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.reset_pwd_by_email_check).getVisibility());
        type(reset, R.id.txtCurPassword, "Bob2024xx");
        click(reset, R.id.confirm_check);
        assertEquals(reset.getString(R.string.pwd_verify_failure), awaitToast());
        // No mail code is sent while the current password is wrong.
        assertNull(server.lastCode("bob@example.com"));

        type(reset, R.id.txtCurPassword, "Bob2024ab");
        click(reset, R.id.confirm_check);
        assertTrue(AppTestSupport.waitUntil(() -> reset.findViewById(R.id.reset_pwd_by_email_result).isShown()));
        assertEquals("bob@example.com", text(reset, R.id.reset_pwd_by_email_result_email));
        // The correct password sends a mail code and shows the address it went to.
        assertTrue(server.lastCode("bob@example.com") != null);
    }

    @Test
    public void phoneChangeSendsTheCodeToTheNewNumberAndStoresIt() throws Exception {
        MainActivity main = (MainActivity) signIn("alice", "Alice2024");
        main.findViewById(R.id.bind_cellphone_linear_layout).performClick();
        CellPhoneModifyActivity modify = (CellPhoneModifyActivity) next(main);
        type(modify, R.id.originalCellPhoneNoEditText, "13800000009");
        type(modify, R.id.newCellPhoneNoEditText, "13700000007");
        click(modify, R.id.request_verify_code_button);
        // The old number is checked against the bound one before any code is sent.
        assertEquals(modify.getString(R.string.old_cellphone_number_wrong), awaitToast());

        type(modify, R.id.originalCellPhoneNoEditText, "13800000001");
        AppTestSupport.waitUntil(() -> modify.findViewById(R.id.request_verify_code_button).isEnabled());
        click(modify, R.id.request_verify_code_button);
        assertTrue(AppTestSupport.waitUntil(() -> server.lastCode("13700000007") != null));
        // A number typed after the code went out is not the one the code binds.
        type(modify, R.id.newCellPhoneNoEditText, "13700000008");
        type(modify, R.id.verificationCodeEditText, server.lastCode("13700000007"));
        click(modify, R.id.binding_commit_button);
        assertTrue(AppTestSupport.waitUntil(modify::isFinishing));
        // The server stores the number the code went to, 13700000007, not the number typed later.
        assertEquals("13700000007", server.data().getAsJsonObject("users").getAsJsonObject("alice").get("mobile").getAsString());
        // The app keeps and shows the new number masked.
        assertEquals("137****0007", session().getUserModel().getMobile());
        main.findViewById(R.id.change_pwd_linear_layout).performClick();
        ResetPasswordActivity reset = (ResetPasswordActivity) next(main);
        // The reset page reads the same masked number from the session.
        assertTrue(text(reset, R.id.reset_pwd_user_tip).contains("137****0007"));
    }
}
