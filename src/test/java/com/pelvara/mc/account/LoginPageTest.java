/*
 * Tests for the sign-in page, run on a 360×640 dp screen against the stub server held by the base
 * class. They cover the SMS-code sign-in with its resend countdown, registration with password
 * rules, switching between the forms, rebuilding the page, the link to the domain page, and
 * accounts the server refuses. Each test launches the page, drives it through the base class's
 * type and click helpers, and then reads back three things: toasts, the session's access token,
 * and the users stored on the server. Codes are never guessed; each is read from the server with
 * lastCode after the page asks for one.
 */
package com.pelvara.mc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.ServerTestData;
import com.pelvara.mc.main.LoginDomainActivity;
import com.pelvara.mc.main.LoginUserActivity;
import com.pelvara.mc.main.MainActivity;
import com.pelvara.mc.main.SideMenuTest;
import com.pelvara.mc.widgets.mcEditText.MCCompleteEditText;
import com.pelvara.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The sign-in page: SMS-code login, registration, the page switches, refusals at sign-in. */
@RunWith(RobolectricTestRunner.class)
// A usual phone's screen: on the default 470 dp the forms' lower lines fall outside the page.
@Config(qualifiers = "w360dp-h640dp")
public class LoginPageTest extends AccountTestBase {

    /**
     * Launch opens the username form first, so one press of the switch button brings up the SMS
     * form.
     */
    private static LoginUserActivity smsPage() throws Exception {
        LoginUserActivity login = (LoginUserActivity) launch();
        click(login, R.id.login_switch_btn);
        return login;
    }

    @Test
    public void smsCodeSignsInAfterTheCountdownStartsAndAWrongCodeIsRefused() throws Exception {
        // Number 13800000001 is used for the whole test, so every lastCode call below reads codes
        // sent to this one phone.
        LoginUserActivity login = smsPage();
        type(login, R.id.edittext_cellphone, "13800000001");
        click(login, R.id.tv_voice_captcha);
        assertEquals(login.getString(R.string.verification_code_send_success), awaitToast());
        // The voice code is saved before the text code is requested, so the test can later type a
        // code that is no longer the current one.
        String voiceCode = server.lastCode("13800000001");
        click(login, R.id.request_verify_code_button);
        assertEquals(login.getString(R.string.verification_code_send_success), awaitToast());
        String code = server.lastCode("13800000001");
        View send = view(login, R.id.request_verify_code_button);
        // Html.fromHtml strips any markup from the resource, so the result can be compared with
        // the button's plain text. The argument "58" is the countdown's value two seconds after it
        // starts.
        String tick = Html.fromHtml(login.getString(R.string.resending_verification_code, "58")).toString();
        assertTrue(AppTestSupport.waitUntil(() -> text(login, R.id.request_verify_code_button).equals(tick)));
        // While the countdown runs, both the resend button and the voice link stay disabled.
        assertFalse(send.isEnabled());
        assertFalse(view(login, R.id.tv_voice_captcha).isEnabled());
        SideMenuTest.assertReadable(login.getWindow().getDecorView());

        // The voice code was replaced by the newer one.
        type(login, R.id.verificationCodeEditText, code.equals(voiceCode) ? "000000" : voiceCode);
        // If the two codes happen to match, the voice code would still be valid, so "000000" is
        // typed instead.
        click(login, R.id.button_login_via_sms);
        assertEquals(login.getString(R.string.err_wrong_verification_code), awaitToast());
        // A refused code gives no token and starts no screen.
        assertFalse(session().hasAccessToken());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Once the countdown is over, the voice link reads on the blue page.
        assertTrue(finishCountdown(view(login, R.id.tv_voice_captcha)));
        SideMenuTest.assertReadable(login.getWindow().getDecorView());

        // The countdown is over, so the button sends again, and lastCode now returns this newest
        // code.
        click(login, R.id.request_verify_code_button);
        awaitToast();
        type(login, R.id.verificationCodeEditText, server.lastCode("13800000001"));
        click(login, R.id.button_login_via_sms);
        assertTrue(awaitNext(login) instanceof MainActivity);
        assertTrue(session().hasAccessToken());
        // A successful SMS sign-in also stores the number as the last one used, which the
        // page-switch test relies on.
        assertEquals("13800000001", session().getLastCellphoneNumber());
    }

    @Test
    public void registrationRefusesAWeakPasswordThenRegistersAndSignsIn() throws Exception {
        // Registration opens from the username form through the tv_register link.
        LoginUserActivity login = (LoginUserActivity) launch();
        click(login, R.id.tv_register);
        type(login, R.id.edittext_cellphone, "13900000009");
        click(login, R.id.request_verify_code_button);
        assertEquals(login.getString(R.string.verification_code_send_success), awaitToast());
        SideMenuTest.assertReadable(login.getWindow().getDecorView());
        assertTrue(finishCountdown(view(login, R.id.tv_voice_captcha)));
        SideMenuTest.assertReadable(login.getWindow().getDecorView());
        type(login, R.id.verificationCodeEditText, server.lastCode("13900000009"));
        // Three passwords that fail in different ways: one only three characters long, one made
        // only of digits, one made only of lowercase letters. Each gets the same password-rules
        // toast.
        for (String weak : new String[]{"Ab1", "12345678", "abcdefgh"}) {
            type(login, R.id.edittext_username_pwd, weak);
            click(login, R.id.button_register);
            assertEquals(login.getString(R.string.err_reset_password_tipinfo), awaitToast());
        }
        // No user record exists under the number yet, so none of the refused attempts created an
        // account.
        assertNull(server.data().getAsJsonObject("users").get("13900000009"));

        type(login, R.id.edittext_username_pwd, "Newpass99");
        click(login, R.id.button_register);
        assertTrue(awaitNext(login) instanceof MainActivity);
        assertTrue(session().hasAccessToken());
        // The server's record for the new number holds the accepted password.
        assertEquals("Newpass99", server.data().getAsJsonObject("users").getAsJsonObject("13900000009").get("password").getAsString());
    }

    @Test
    public void pageSwitchesShowEachFormWithTheLastNames() throws Exception {
        // The stored last username and last number should appear in the matching forms.
        session().setLastUserName("bob");
        session().setLastCellphoneNumber("13800000001");
        LoginUserActivity login = (LoginUserActivity) launch();
        assertTrue(view(login, R.id.button_login_via_username).isShown());
        assertEquals("bob", text(login, R.id.edittext_username));
        // The switch button's label names the form it leads to, not the one now shown.
        assertEquals(login.getString(R.string.login_via_sms), text(login, R.id.login_switch_btn));

        click(login, R.id.login_switch_btn);
        assertTrue(view(login, R.id.button_login_via_sms).isShown());
        assertFalse(view(login, R.id.button_login_via_username).isShown());
        assertEquals("13800000001", text(login, R.id.edittext_cellphone));
        assertEquals(login.getString(R.string.login_via_username), text(login, R.id.login_switch_btn));

        // The register form replaces the SMS form, and tv_login leads back to the username form,
        // not to the SMS form.
        click(login, R.id.tv_register);
        assertTrue(view(login, R.id.button_register).isShown());
        assertFalse(view(login, R.id.button_login_via_sms).isShown());
        click(login, R.id.tv_login);
        assertTrue(view(login, R.id.button_login_via_username).isShown());
        assertFalse(view(login, R.id.button_register).isShown());
    }

    @Test
    public void turningThePageKeepsTheShownFormAlone() throws Exception {
        // setup() runs the activity through create, start and resume. recreate() destroys it and
        // builds it again from its saved state, as rotating the screen does.
        ActivityController<LoginUserActivity> page = Robolectric.buildActivity(LoginUserActivity.class).setup();
        click(page.get(), R.id.login_switch_btn);
        LoginUserActivity login = page.recreate().get();
        ViewGroup forms = login.findViewById(R.id.loginPlaceHolder);
        int shown = 0;
        // Counts the visible children of the form container. Exactly one must be visible, and it
        // must be the SMS form chosen before the rebuild.
        for (int i = 0; i < forms.getChildCount(); i++) {
            shown += forms.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
        assertTrue(view(login, R.id.button_login_via_sms).isShown());
        assertEquals(login.getString(R.string.login_via_username), text(login, R.id.login_switch_btn));
    }

    /**
     * Sends a touch down and then a touch up at x = width − 1, y = 1, the field's rightmost pixel
     * column near its top edge. Both events use time 0 and no meta state.
     */
    private static void tapArrow(View field) {
        float x = field.getWidth() - 1;
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    public void signInPageLinksToTheDomainPageWhichAsksForADomainThenOpensTheSignInPage() throws Exception {
        LoginUserActivity login = (LoginUserActivity) launch();
        assertTrue(view(login, R.id.tv_domain_change).isShown());
        assertEquals(login.getString(R.string.text_domain_change), text(login, R.id.tv_domain_change));
        click(login, R.id.tv_domain_change);
        LoginDomainActivity domain = (LoginDomainActivity) next(login);
        // Opening the domain page finishes the sign-in page.
        assertTrue(login.isFinishing());
        MCCompleteEditText input = domain.findViewById(R.id.et_domain);
        // Input made only of spaces gets the same need-domain toast as empty input and starts
        // nothing.
        input.setText("  ");
        tapArrow(input);
        assertEquals(domain.getString(R.string.err_login_need_domain), awaitToast());
        assertNull(shadowOf(domain).getNextStartedActivity());

        input.setText("acme");
        tapArrow(input);
        Intent next = shadowOf(domain).getNextStartedActivity();
        assertEquals(LoginUserActivity.class.getName(), next.getComponent().getClassName());
        // The typed domain goes to the new sign-in page as the "DOMAIN" string extra.
        assertEquals("acme", next.getStringExtra("DOMAIN"));
        assertTrue(domain.isFinishing());
    }

    @Test
    public void inactiveAndMembersOnlyAccountsAreRefusedWithTheirText() throws Exception {
        LoginUserActivity login = (LoginUserActivity) launch();
        // Each row holds a username, a password and the toast expected for that account.
        String[][] cases = {{"erin", "Erin2024a", login.getString(R.string.err_account_inactive)},
                {"frank", "Frank2024", login.getString(R.string.err_membership_access_only)}};
        for (String[] c : cases) {
            type(login, R.id.edittext_username, c[0]);
            type(login, R.id.edittext_username_pwd, c[1]);
            click(login, R.id.button_login_via_username);
            assertEquals(c[2], awaitToast());
            assertFalse(session().hasAccessToken());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        // Once frank is a member, the same sign-in goes through.
        ServerTestData.setVipLevel(server, "frank", 1);
        // The fields still hold frank's name and password from the last pass of the loop, so the
        // test does not type them again.
        click(login, R.id.button_login_via_username);
        Activity main = awaitNext(login);
        assertTrue(main instanceof MainActivity);
    }
}
