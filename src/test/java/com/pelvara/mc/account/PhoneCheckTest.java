/*
 * Tests where the app goes after sign-in: instead of the main screen, it may demand a phone bind
 * or a code check on a new device. dave has no phone bound, so he is sent to the bind screen.
 * carol signs in from an unknown device, so she must confirm a code sent to her bound number. In
 * both cases a finished step goes through the splash screen to the main screen. No access token
 * exists until the step succeeds. Once carol's device is confirmed, her next sign-in goes straight
 * to the main screen.
 */
package com.pelvara.mc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.SplashActivity;
import com.pelvara.mc.cellphone.CellPhoneBindActivity;
import com.pelvara.mc.cellphone.CellPhoneCheckActivity;
import com.pelvara.mc.main.MainActivity;
import com.pelvara.mc.main.SideMenuTest;
import com.pelvara.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in routing: the forced phone bind and the message check on a new device. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCheckTest extends AccountTestBase {

    /** The splash that a finished check opens goes on to the main screen. */
    private static Activity throughSplash(Activity from) throws Exception {
        // Waits for the screen the finished check starts, lets 2500 ms pass, then takes the screen
        // the splash opens.
        Activity splash = awaitNext(from);
        assertTrue(splash instanceof SplashActivity);
        AppTestSupport.idleFor(2500);
        return next(splash);
    }

    @Test
    public void forcedBindTakesACodeForAFreeNumberThenOpensTheApp() throws Exception {
        CellPhoneBindActivity bind = (CellPhoneBindActivity) signIn("dave", "Dave2024a");
        // The bind screen comes before any token is stored.
        assertFalse(session().hasAccessToken());
        type(bind, R.id.cellPhoneNoEditText, "13700000004");
        click(bind, R.id.request_verify_code_button);
        assertEquals(bind.getString(R.string.verification_code_send_success), awaitToast());
        String code = server.lastCode("13700000004");
        // Types "0000" as a wrong code, or "1111" when the real code happens to be "0000".
        type(bind, R.id.verificationCodeEditText, code.equals("0000") ? "1111" : "0000");
        click(bind, R.id.binding_commit_button);
        assertEquals(bind.getString(R.string.invalid_verify_code), awaitToast());
        assertFalse(session().hasAccessToken());

        type(bind, R.id.verificationCodeEditText, code);
        click(bind, R.id.binding_commit_button);
        assertTrue(throughSplash(bind) instanceof MainActivity);
        assertTrue(session().hasAccessToken());
        // After the bind, dave's server record holds the new number as mobile.
        assertEquals("13700000004", server.data().getAsJsonObject("users").getAsJsonObject("dave").get("mobile").getAsString());
    }

    @Test
    public void newDeviceCheckSendsTheCodeToTheBoundNumberThenOpensTheApp() throws Exception {
        CellPhoneCheckActivity check = (CellPhoneCheckActivity) signIn("carol", "Carol2024");
        assertEquals(check.getString(R.string.check_cellphone_number_on_new_device), text(check, R.id.security_content_first_line));
        // The check screen shows the bound number, and this is the number the code goes to.
        assertEquals("13800000003", text(check, R.id.bind_cell_phone_number_tv));
        assertFalse(session().hasAccessToken());
        // The voice link reads on the blue page before, during and after the countdown.
        SideMenuTest.assertReadable(check.getWindow().getDecorView());
        click(check, R.id.request_verify_code_button);
        awaitToast();
        // While the countdown runs, the voice link is disabled.
        assertFalse(check.findViewById(R.id.tv_voice_captcha).isEnabled());
        SideMenuTest.assertReadable(check.getWindow().getDecorView());
        assertTrue(finishCountdown(check.findViewById(R.id.tv_voice_captcha)));
        SideMenuTest.assertReadable(check.getWindow().getDecorView());
        // The code is read from the server for the bound number, not typed by the user.
        type(check, R.id.verificationCodeEditText, server.lastCode("13800000003"));
        click(check, R.id.binding_commit_button);
        assertTrue(throughSplash(check) instanceof MainActivity);
        assertTrue(session().hasAccessToken());

        // The device is known now: after signing out, the next sign-in goes straight in.
        session().clearSession();
        // signIn now lands on the main screen directly, with no check screen in between.
        assertTrue(signIn("carol", "Carol2024") instanceof MainActivity);
    }
}
