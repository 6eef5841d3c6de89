/*
 * Walks the two forgot-password paths of the sign-in page against the stub server. forgotVia
 * launches the app, opens the forgot button's popup, taps one way in it and opens the screen the
 * sign-in page started. The phone test first shows a wrong code is refused, then requests a fresh
 * code and reads it back from the server. It then sets a new password and checks that the old one
 * fails while the new one signs in. The e-mail test expects a sent dialog naming the address, a
 * code stored on the server, and the check screen finishing on confirm.
 */
package com.pelvara.mc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.main.LoginUserActivity;
import com.pelvara.mc.main.MainActivity;
import com.pelvara.mc.main.SideMenuTest;
import com.pelvara.mc.main.login.EmailCheckActivity;
import com.pelvara.mc.main.login.ResetPwdViaSMSActivity;
import com.pelvara.mc.main.login.SMSCheckActivity;
import com.pelvara.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/** Forgot password on the sign-in page, by phone and by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends AccountTestBase {

    /** Opens the forgot-password popup of the sign-in page and picks one of its ways. */
    private static Activity forgotVia(int button) throws Exception {
        LoginUserActivity login = (LoginUserActivity) launch();
        click(login, R.id.button_forget_pwd);
        // The popup is not among the activity's views, so it is reached through the application
        // shadow's latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        return next(login);
    }

    @Test
    public void phoneCodeLeadsToANewPasswordThatSignsIn() throws Exception {
        SMSCheckActivity check = (SMSCheckActivity) forgotVia(R.id.button_via_cellphone);
        type(check, R.id.edittext_cellphone, "13800000001");
        click(check, R.id.tv_voice_captcha);
        assertEquals(check.getString(R.string.verification_code_send_success), awaitToast());
        SideMenuTest.assertReadable(check.getWindow().getDecorView());
        // This types a code sure to differ from the server's: 111111 when the last code is 000000,
        // otherwise 000000. With no code stored, equals is false, so 000000 is typed.
        type(check, R.id.verificationCodeEditText, "000000".equals(server.lastCode("13800000001")) ? "111111" : "000000");
        click(check, R.id.button_cellphone_number_confirm);
        assertEquals(check.getString(R.string.err_wrong_verification_code), awaitToast());

        // awaitToast resets the toasts, so the wait that follows sees only the toast of this new
        // request.
        click(check, R.id.request_verify_code_button);
        awaitToast();
        // The code is read after the resend, so it is the latest one the server issued for this
        // number.
        type(check, R.id.verificationCodeEditText, server.lastCode("13800000001"));
        click(check, R.id.button_cellphone_number_confirm);
        ResetPwdViaSMSActivity reset = (ResetPwdViaSMSActivity) awaitNext(check);
        type(reset, R.id.txtNewPassword, "Fresh2025x");
        type(reset, R.id.txtRepeatPassword, "Fresh2025x");
        click(reset, R.id.btnConfirm);
        assertTrue(awaitNext(reset) instanceof LoginUserActivity);

        // signIn launches a fresh process; null means the sign-in page started no screen, which is
        // when next returns null.
        Activity refused = signIn("alice", "Alice2024");
        assertEquals(null, refused);
        assertEquals(reset.getString(R.string.err_account_incorrect), awaitToast());
        assertTrue(signIn("alice", "Fresh2025x") instanceof MainActivity);
    }

    @Test
    public void eMailAddressGetsTheResetMailAndTheSentDialog() throws Exception {
        EmailCheckActivity check = (EmailCheckActivity) forgotVia(R.id.button_via_email);
        type(check, R.id.edittext_email_address, "bob@example.com");
        // The dialog is captured before the tap so that the wait below passes only for a dialog
        // shown after it.
        Dialog signatureCheck = ShadowDialog.getLatestDialog();
        click(check, R.id.btnConfirm);
        assertTrue(AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != signatureCheck));
        Dialog sent = ShadowDialog.getLatestDialog();
        assertEquals(String.format(check.getString(R.string.email_sent_please_check), "bob@example.com"),
                ((TextView) sent.findViewById(R.id.dialog_content)).getText().toString());
        assertTrue(server.lastCode("bob@example.com") != null);
        sent.findViewById(R.id.confirm_button).performClick();
        assertTrue(check.isFinishing());
    }
}
