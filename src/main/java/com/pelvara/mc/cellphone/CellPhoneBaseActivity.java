/*
 * Shared base for the phone bind, check and modify screens. onCreate loads the session, the access
 * token from the intent, the stored user and any saved codePhoneNumber, then inflates the
 * subclass's layout and title. Subclasses call super.onCreate first and only then look up their
 * views in the fields declared here. startResendCountdown and the resending flag link the screen
 * to a background countdown, which onDestroy stops by clearing the flag.
 */
package com.pelvara.mc.cellphone;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.main.BaseActivity;
import com.pelvara.mc.model.common.UserModel;
import com.pelvara.mc.widgets.mcEditText.MCClearEditText;
import com.pelvara.me.R;

public abstract class CellPhoneBaseActivity extends BaseActivity {
    protected UserModel userModel;
    protected String accessToken;
    protected MCClearEditText codeEditText;
    protected MCClearEditText phoneEditText;
    protected Button requestCodeButton;
    protected Button commitButton;
    /**
     * ResendCountdownThread reads this from its own thread on every loop and keeps running only
     * while it is true.
     */
    protected boolean resending = false;
    protected TextView voiceCaptchaView;
    protected TextView phoneNumberView;
    protected UserSession accountManager;
    // The number the last code was sent to; a verified code binds this number.
    protected String codePhoneNumber;

    protected abstract int getTitleResId();

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(R.color.cellphone_background_color);
        this.accountManager = UserSession.getInstance(this.getApplicationContext());
        // Null when the intent carries no ACCESS_TOKEN extra.
        this.accessToken = this.getIntent().getStringExtra("ACCESS_TOKEN");
        this.userModel = this.accountManager.getUserModel();
        // Restores the number the last code was sent to, so that a code verified after the
        // activity is recreated still binds that number.
        if (savedInstanceState != null) {
            this.codePhoneNumber = savedInstanceState.getString("CODE_PHONE_NUMBER");
        }
        // Must come before any subclass calls findViewById, because the views exist only after the
        // layout is set.
        this.setContentView(this.getLayoutResId());
        this.actionBar.setTitle(this.getTitleResId());
    }

    protected void startResendCountdown() {
        this.resending = true;
        new ResendCountdownThread(this).start();
    }

    /**
     * The bind and modify screens never set voiceCaptchaView, so on those screens this does
     * nothing. When enabled, the tip is underlined and takes one colour; when disabled, it is
     * plain and uses the light text colour.
     */
    protected void setVoiceCaptchaEnabled(boolean enabled) {
        if (this.voiceCaptchaView != null) {
            this.voiceCaptchaView.setEnabled(enabled);
            String text = enabled ? ("<u>" + this.getString(R.string.voice_captcha_click_tip) + "</u>") : this.getString(R.string.voice_captcha_click_tip);
            this.voiceCaptchaView.setText(Html.fromHtml(text));
            ViewSkinUtils.applyTextColor(this.voiceCaptchaView, enabled ? R.color.login_forget_pwd_right_button_text_color : R.color.cellphone_light_text_color);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CODE_PHONE_NUMBER", this.codePhoneNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown loop at its next check, so it stops posting updates to a destroyed
        // screen.
        this.resending = false;
    }
}
