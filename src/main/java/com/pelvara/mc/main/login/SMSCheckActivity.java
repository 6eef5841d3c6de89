/*
 * First step of SMS password recovery. The user enters a phone number and asks for a code by text
 * or by voice. sendVerificationCode checks the number, locks both request controls and calls
 * sendSmsCode; SendCodeCallback then either starts the 60-second countdown or unlocks the
 * controls. Confirm runs verifyCode, which shows a loading indicator and trades phone and code for
 * a reset token; VerifyCodeCallback passes the token on to ResetPwdViaSMSActivity.
 * countdownSeconds is shared with the background countdown thread and the UI updates it posts.
 */
package com.pelvara.mc.main.login;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

public class SMSCheckActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText codeEdit;
    /**
     * Package-private so that SendCodeCallback and CountdownUiRunnable can relabel and enable it
     * directly.
     */
    Button sendCodeButton;
    private Button confirmButton;
    private TextView voiceCaptchaView;
    /**
     * Seconds left before another code can be requested. CountdownRunnable lowers it from a worker
     * thread and sets it back to 60 when done.
     */
    protected int countdownSeconds = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_check);
        actionBar.setTitle(R.string.check_cellphone_number);
        actionBar.setLeftActionListener(new SmsCheckBackListener(this));
        phoneEdit = (EditText) findViewById(R.id.edittext_cellphone);
        codeEdit = (EditText) findViewById(R.id.verificationCodeEditText);
        sendCodeButton = (Button) findViewById(R.id.request_verify_code_button);
        confirmButton = (Button) findViewById(R.id.button_cellphone_number_confirm);
        voiceCaptchaView = (TextView) findViewById(R.id.tv_voice_captcha);

        sendCodeButton.setTextColor(getResources().getColor(R.color.login_forget_pwd_right_button_text_color));
        sendCodeButton.setOnClickListener(new SendCodeListener(this));
        voiceCaptchaView.setOnClickListener(new VoiceCaptchaListener(this));
        confirmButton.setOnClickListener(new SmsConfirmListener(this));
    }

    final void sendVerificationCode(final boolean isVoiceVerify) {
        // Empty and invalid numbers get different toasts. Unlike verifyCode, the text is not
        // trimmed here, so it reaches Utils.isMobileNo exactly as typed.
        if (phoneEdit != null && !phoneEdit.getText().toString().equals("")) {
            if (Utils.isMobileNo(phoneEdit.getText().toString())) {
                sendCodeButton.setText(getResources().getString(
                        R.string.verification_code_sending));
                // Both request controls are disabled before the call so a second tap can't send
                // another request meanwhile; SendCodeCallback re-enables them on failure.
                sendCodeButton.setEnabled(false);
                setVoiceCaptchaEnabled(false);
                // isVoiceVerify is true only when the call comes from VoiceCaptchaListener; "4" is
                // passed through unchanged.
                apiClient.sendSmsCode(phoneEdit.getText().toString(), "4", isVoiceVerify,
                        new SendCodeCallback(this));
            } else {
                Toast.makeText(this, getString(R.string.invalid_cellphone_number),
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, getString(R.string.please_input_cellphonenumber),
                    Toast.LENGTH_SHORT).show();
        }

    }

    final void setVoiceCaptchaEnabled(boolean isEnabled) {
        voiceCaptchaView.setEnabled(isEnabled);
        // When enabled, the link text is underlined and uses the send button's color; when
        // disabled, it is plain text in the hint color.
        String htmlText = isEnabled?"<u>" + getString(R.string.voice_captcha_click_tip) + "</u>"
                    :getString(R.string.voice_captcha_click_tip);
        voiceCaptchaView.setText(Html.fromHtml(htmlText));
        voiceCaptchaView.setTextColor(isEnabled ? getResources().getColor(R.color.login_forget_pwd_right_button_text_color) :
                getResources().getColor(R.color.login_edittext_text_color_hint));
    }

    final void verifyCode() {
        String cellphone = phoneEdit.getText().toString().trim();
        String verificationCode = codeEdit.getText().toString().trim();
        // Empty fields focus the offending input and return before the loading indicator or any
        // network call, so nothing needs dismissing on these paths.
        if (cellphone.length() == 0) {
            phoneEdit.requestFocus();
            Toast.makeText(this, getString(R.string.please_input_cellphonenumber),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (verificationCode.length() == 0) {
            codeEdit.requestFocus();
            Toast.makeText(this, getString(R.string.please_input_verification_code),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // VerifyCodeCallback dismisses this indicator on both success and failure.
        LoadingUtils.show(SMSCheckActivity.this, false, false);
        apiClient.applyRetrievePassword(cellphone, "2", verificationCode,
                new VerifyCodeCallback(this));
    }

    protected void startCountdown() {
        // Each call starts a new thread, keeping the one-second sleeps off the UI thread.
        new Thread(new CountdownRunnable(this)).start();
    }
}
