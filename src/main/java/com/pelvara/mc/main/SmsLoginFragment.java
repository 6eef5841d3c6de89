/*
 * SMS login screen: it prefills the last phone number from UserSession, lets the user request an
 * SMS or voice code, and logs in with the phone number and code. Listeners route into
 * requestVerifyCode and submit. SmsRequestCodeCallback starts SmsCountdownThread, which reads the
 * volatile counting flag and posts button updates back to the UI thread. onDestroyView clears the
 * flag and interrupts the thread so the countdown ends with the view.
 */
package com.pelvara.mc.main;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvara.mc.color.UserSession;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

/**
 * 登录方式
 */
public class SmsLoginFragment extends LoginResultHandler {

    private EditText phoneEditText;
    private EditText codeEditText;
    private Button loginButton;
    private TextView voiceCaptchaView;
    /**
     * Package-private so SmsRequestCodeCallback and SmsCountdownUpdater can change its text and
     * enabled state.
     */
    Button sendCodeButton;

    /**
     * volatile because SmsCountdownThread reads it outside the UI thread; setting it to false ends
     * that thread's loop.
     */
    volatile boolean counting = false;
    /**
     * Holds the running countdown so onDestroyView can interrupt it.
     */
    private Thread countdownThread;
    private UserSession userSession;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sms_login, null);
        phoneEditText = (EditText)rootView.findViewById(R.id.edittext_cellphone);
        codeEditText = (EditText)rootView.findViewById(R.id.verificationCodeEditText);
        sendCodeButton = (Button)rootView.findViewById(R.id.request_verify_code_button);
        loginButton = (Button)rootView.findViewById(R.id.button_login_via_sms);
        voiceCaptchaView = (TextView)rootView.findViewById(R.id.tv_voice_captcha);

        // Looks up the session with the application context rather than the fragment's context.
        userSession = UserSession.getInstance(context.getApplicationContext());

        String lastCellphoneNumber = userSession.getLastCellphoneNumber();
        // The phone field stays empty when no number was saved.
        if (lastCellphoneNumber != null) {
            phoneEditText.setText(lastCellphoneNumber);
        }

        codeEditText.setOnEditorActionListener(new SmsEditorActionListener(this));
        codeEditText.setOnKeyListener(new SmsKeyListener(this));
        sendCodeButton.setOnClickListener(new SmsRequestCodeClick(this));
        voiceCaptchaView.setOnClickListener(new SmsVoiceCaptchaClick(this));
        loginButton.setOnClickListener(new SmsLoginClick(this));
        return rootView;
    }

    @Override
    protected void fetchData() {

    }

    /**
     * voice is true from the voice captcha link. A valid phone number clears the code field, shows
     * the sending label and disables both code controls until SmsRequestCodeCallback starts the
     * countdown or enables them again.
     */
    final void requestVerifyCode(boolean voice) {
        if (phoneEditText == null || phoneEditText.getText().toString().equals("")) {
            Toast.makeText(context, getString(R.string.please_input_cellphonenumber), Toast.LENGTH_SHORT).show();
            phoneEditText.requestFocus();
            return;
        }
        // Utils.isMobileNo decides which formats are accepted; a rejected number keeps focus in
        // the phone field.
        if (!Utils.isMobileNo(phoneEditText.getText().toString())) {
            Toast.makeText(context, getString(R.string.invalid_cellphone_number), Toast.LENGTH_SHORT).show();
            phoneEditText.requestFocus();
            return;
        }

        codeEditText.requestFocus();
        codeEditText.setText("");
        sendCodeButton.setText(getResources().getString(R.string.verification_code_sending));
        sendCodeButton.setEnabled(false);
        // 请求验证码期间禁用语音验证码控件
        setVoiceCaptchaEnabled(false);

        // Passes "2" as the second argument, where RegisterFragment passes "1".
        dataManager.sendSmsCode(phoneEditText.getText().toString(), "2", voice, new SmsRequestCodeCallback(this));
    }

    // 设置语音验证码是否可以点击
    final void setVoiceCaptchaEnabled(boolean enabled) {
        // When enabled, the tip is underlined and drawn in the highlight colour; otherwise the
        // plain tip is drawn in the hint colour.
        voiceCaptchaView.setEnabled(enabled);
        String html = enabled ? "<u>" + getString(R.string.voice_captcha_click_tip) + "</u>" : getString(R.string.voice_captcha_click_tip);
        voiceCaptchaView.setText(Html.fromHtml(html));
        int colorResId = R.color.login_edittext_text_color_hint;
        if (enabled) {
            colorResId = R.color.login_forget_pwd_right_button_text_color;
        }
        voiceCaptchaView.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * Checks only that the phone number and code are non-empty, stopping at the first empty field.
     * It then shows the loading dialog and calls loginWithCredentials with the code in place of a
     * password and true, where RegisterFragment passes a password and false.
     */
    final void submit() {
        String cellphoneNumber = phoneEditText.getText().toString().trim();
        String verificationCode = codeEditText.getText().toString().trim();
        if (cellphoneNumber.length() == 0) {
            phoneEditText.requestFocus();
            Toast.makeText(context, getResources().getString(R.string.please_input_cellphonenumber), Toast.LENGTH_SHORT).show();
            phoneEditText.requestFocus();
        } else if (verificationCode.length() == 0) {
            codeEditText.requestFocus();
            Toast.makeText(context, getResources().getString(R.string.please_input_verification_code), Toast.LENGTH_SHORT).show();
            codeEditText.requestFocus();
        } else {
            com.pelvara.mc.widgets.datetimefilter.LoadingUtils.show(context, false, false);
            loginWithCredentials(cellphoneNumber, verificationCode, true);
        }
    }

    /**
     * Called by SmsRequestCodeCallback on success; counting is set before start so the loop runs
     * its first pass.
     */
    protected void startCountdown() {
        counting = true;
        countdownThread = new SmsCountdownThread(this);
        countdownThread.start();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Clearing the flag first lets the interrupted thread leave its loop instead of updating a
        // destroyed view.
        counting = false;
        if (countdownThread != null) {
            countdownThread.interrupt();
            countdownThread = null;
        }
        super.onDestroyView();
    }
}
