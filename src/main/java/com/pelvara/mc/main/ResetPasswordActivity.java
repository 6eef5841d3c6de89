/*
 * Runs the change-password screen for a signed-in user and picks the flow from the stored account.
 * With no mobile and no email it sends the user to cellphone binding and closes. With a mobile it
 * runs a captcha flow (SMS or voice code, then verification, then a new password), and with only
 * an email it checks the current password instead. The listeners, callbacks and countdown thread
 * it creates all receive this activity. The non-private methods startCountDown,
 * updateCountDownButton, updateVoiceCaptchaState, showEmailResultTip, goToLoginAfterReset and
 * hideKeyboard are not called inside this class. The countdown survives a pause: onPause saves the
 * remaining seconds and onResume starts a new thread from them.
 */
package com.pelvara.mc.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvara.mc.cellphone.CellPhoneBindActivity;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.common.UserModel;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.widgets.mcEditText.MCCaptchaView;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.util.regex.Pattern;

import cn.skin.core.manager.loader.ThemeManager;

public class ResetPasswordActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * TYPE_CHANGE_PASSWORD is sent both to genCaptcha and to verifyCaptcha, so the code is
     * requested and checked under the same request type. FOR_CHANGE is the target sent with the
     * current-password check.
     */
    private static final String TYPE_CHANGE_PASSWORD = "3";
    private static final String FOR_CHANGE = "1";
    private static final String FROM_PCLIENT = "1";
    /**
     * These are read once from the stored user model in loadUserInfo. Whether each is empty
     * decides which layout initViews shows and whether onResume requests a captcha automatically.
     */
    private String mobile;
    private String email;
    ApiClient accountService;

    LinearLayout phoneCheckLayout;
    Button confirmButton;

    LinearLayout phoneResultLayout;
    EditText newPassword;
    EditText repeatPassword;
    Button confirmResultButton;

    LinearLayout emailCheckLayout;
    EditText curPassword;
    Button confirmCheckButton;

    RelativeLayout emailResultLayout;
    Button confirmEmailResultButton;

    /**
     * A new thread is created on every start or restart. onPause reads and then zeroes its public
     * secondsLeft field.
     */
    private ResetCountdownThread countDownTimer;
    private TextView countDownTv;
    private TextView voiceCaptchaTv;

    private MCCaptchaView captchaView;
    /**
     * 上次停留时刻剩余的倒计时秒数
     */
    private int savedCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        accountService = ApiClient.getInstance(this);
        accountService = ApiClient.getInstance(this);
        // This has to run before initViews, because initViews branches on mobile and email.
        loadUserInfo();
        initViews();
    }

    private void loadUserInfo() {
        UserModel userModel = appSettings.getUserModel();
        mobile = userModel.getMobile();
        email = userModel.getEmail();
    }

    private void initViews() {
        actionBar.setTitle(R.string.setting_reset_password);

        phoneCheckLayout = (LinearLayout) findViewById(R.id.reset_pwd_by_phone);

        captchaView = (MCCaptchaView) findViewById(R.id.captcha_view);

        confirmButton = (Button) findViewById(R.id.btnConfirm);
        countDownTv = (TextView) findViewById(R.id.count_down_tv);
        voiceCaptchaTv = (TextView) findViewById(R.id.tv_voice_captcha);

        confirmButton.setOnClickListener(this);
        voiceCaptchaTv.setOnClickListener(this);
        countDownTv.setOnClickListener(this);

        captchaView.setInputCompleteListener(new ResetPasswordFieldListener(this));

        phoneResultLayout = (LinearLayout) findViewById(R.id.reset_pwd_by_phone_result);
        newPassword = (EditText) findViewById(R.id.txtNewPassword);
        repeatPassword = (EditText) findViewById(R.id.txtRepeatPassword);
        confirmResultButton = (Button) findViewById(R.id.confirm_result);
        confirmResultButton.setOnClickListener(this);

        emailCheckLayout = (LinearLayout) findViewById(R.id.reset_pwd_by_email_check);
        curPassword = (EditText) findViewById(R.id.txtCurPassword);
        confirmCheckButton = (Button) findViewById(R.id.confirm_check);
        confirmCheckButton.setOnClickListener(this);

        emailResultLayout = (RelativeLayout) findViewById(R.id.reset_pwd_by_email_result);
        confirmEmailResultButton = (Button) findViewById(R.id.confirm_email_result);
        confirmEmailResultButton.setOnClickListener(this);

        // With neither contact bound there is no way to verify the user here. The binding screen
        // gets a force flag and the access token, and this activity finishes.
        if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(email)) { // neither mobile phone nor email is bond
            // force cellphone bind
            Intent intent = new Intent(this, CellPhoneBindActivity.class);
            intent.putExtra("FORCE_CELLPHONE_BIND", true);
            intent.putExtra("ACCESS_TOKEN", appSettings.getAccessToken());
            startActivity(intent);
            finish();
        } else if (!TextUtils.isEmpty(mobile)) { // mobile has been bond 优先显示手机，然后邮箱
            showUserTip();
            phoneCheckLayout.setVisibility(View.VISIBLE);
            captchaView.applyStyle(R.drawable.mc_captcha_view_bg,
                    R.drawable.mc_captcha_view_bg_focused,
                    R.color.reset_pwd_captcha_view_text_color);
        } else { // email bond
            emailCheckLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * firstResume lets the automatic SMS request fire only on the first resume. Later resumes with
     * a non-zero savedCountDown restart the countdown instead of asking for a new code.
     */
    boolean firstResume = true;
    boolean countingDown = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The first branch needs a mobile, so email-only users never get an automatic request.
        // After the first resume, control reaches the restart branch only if onPause has saved a
        // non-zero remainder.
        if (!TextUtils.isEmpty(mobile) && firstResume) {
            firstResume = false;
            requestCaptcha(false);
        } else if (savedCountDown != 0) {
            // start a new thread with previous count down value
            countingDown = true;
            countDownTimer = new ResetCountdownThread(this, savedCountDown);
            countDownTimer.start();
        }
    }

    private void showUserTip() {
        TextView tipTv = (TextView) findViewById(R.id.reset_pwd_user_tip);
        // The tip string is formatted with the user's mobile number, which is then coloured by
        // character ranges.
        String normalText = getString(R.string.reset_pwd_user_tip, mobile);
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder(normalText);
            // Two span objects with the same colour are needed because attaching one span object a
            // second time moves it rather than copying it.
            ForegroundColorSpan forgroundNormal = new ForegroundColorSpan(
                    ThemeManager.getInstance().getColor(R.color.reset_pwd_user_tip_normal_color));
            ForegroundColorSpan forgroudNormalSecond = new ForegroundColorSpan(
                    ThemeManager.getInstance().getColor(R.color.reset_pwd_user_tip_normal_color));
            ForegroundColorSpan forgroundHighLight = new ForegroundColorSpan(
                    ThemeManager.getInstance().getColor(R.color.cellphone_request_code_text_color));
            ForegroundColorSpan forgroundSpecial = new ForegroundColorSpan(
                    ThemeManager.getInstance().getColor(R.color.reset_pwd_phone_num_color));
            // The offsets assume a fixed layout of the localized text. For China the ranges are
            // 0–3 normal, 3–8 highlight, 8–15 normal and 15 to the end in the phone colour;
            // otherwise they are 0–17 highlight, 17–33 normal and the rest in the phone colour.
            if (LanguageUtils.isChinaLocale()) {
                ssb.setSpan(forgroundNormal, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(forgroundHighLight, 3, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(forgroudNormalSecond, 8, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(forgroundSpecial, 15, normalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.setSpan(forgroundHighLight, 0, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(forgroudNormalSecond, 17, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(forgroundSpecial, 33, normalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tipTv.setText(ssb);
        } catch (Exception e) {
            // If the text is shorter than an offset, setSpan throws an out-of-range exception. The
            // tip then falls back to plain text in the normal colour.
            e.printStackTrace();
            tipTv.setTextColor(ThemeManager.getInstance().getColor(R.color.reset_pwd_user_tip_normal_color));
            tipTv.setText(normalText);
        }
    }

    /**
     * Fills in the bound email and colours the result tip with the same fixed-offset scheme. It
     * uses no phone-colour span here.
     */
    final void showEmailResultTip() {
        TextView resultTipTv = (TextView) findViewById(R.id.reset_pwd_by_email_result_tip);
        TextView emailTv = (TextView) findViewById(R.id.reset_pwd_by_email_result_email);
        emailTv.setText(email);
        String normalText = getString(R.string.reset_pwd_by_email_user_tip);
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder(normalText);
            ForegroundColorSpan forgroundNormal = new ForegroundColorSpan(
                    ThemeManager.getInstance().getColor(R.color.reset_pwd_user_tip_normal_color));
            ForegroundColorSpan forgroudNormalSecond = new ForegroundColorSpan(
                    ThemeManager.getInstance().getColor(R.color.reset_pwd_user_tip_normal_color));
            ForegroundColorSpan forgroundHighLight = new ForegroundColorSpan(
                    ThemeManager.getInstance().getColor(R.color.cellphone_request_code_text_color));
            // For China the ranges are 0–3 normal, 3–11 highlight and the rest normal. Otherwise
            // 0–20 is highlighted and the rest is normal, and the normal span object is free to
            // reuse because it is set only once per branch.
            if (LanguageUtils.isChinaLocale()) {
                ssb.setSpan(forgroundNormal, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(forgroundHighLight, 3, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(forgroudNormalSecond, 11, normalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.setSpan(forgroundHighLight, 0, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(forgroundNormal, 20, normalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            resultTipTv.setText(ssb);
        } catch (Exception e) {
            e.printStackTrace();
            resultTipTv.setTextColor(ThemeManager.getInstance().getColor(R.color.reset_pwd_user_tip_normal_color));
            resultTipTv.setText(normalText);
        }
    }

    final void goToLoginAfterReset() {
        Toast.makeText(getApplicationContext(), getString(R.string.others_modify_pwd), Toast.LENGTH_LONG).show();
        Intent intent = new Intent(ResetPasswordActivity.this, LoginUserActivity.class);
        // Clearing the task makes the login screen the only activity left, so back cannot return
        // to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        finish();
    }

    private void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        // With CENTER gravity the y offset moves the toast 40dp below the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, (int) Utils.convertDpToPixel(40));
        toast.show();
    }

    /**
     * The pattern uses `*`, so it also matches the empty string. Callers reach it only after the
     * empty-input checks.
     */
    private boolean isAllDigits(String s) {
        return Pattern.compile("[0-9]*").matcher(s).matches();
    }

    private boolean isAllLetters(String s) {
        return Pattern.compile("[a-zA-Z]*").matcher(s).matches();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_voice_captcha:
                requestCaptcha(true);
                break;
            case R.id.btnConfirm:
                submitCaptcha();
                break;
            case R.id.count_down_tv:
                requestCaptcha(false);
                break;
            case R.id.confirm_result:
                submitNewPassword();
                break;
            case R.id.confirm_check:
                checkCurrentPassword();
                break;
            case R.id.confirm_email_result:
                finishWithAnim();
                break;
            default:
                break;
        }
    }

    private void finishWithAnim() {
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    /**
     * Both fields are trimmed before any check, so leading and trailing spaces never count. The
     * checks run in order and stop at the first failure: new empty, repeat empty, mismatch, then
     * strength.
     */
    private void submitNewPassword() {
        String newPass = newPassword.getText().toString().trim();
        String repeatPass = repeatPassword.getText().toString().trim();

        if (TextUtils.isEmpty(newPass)) {
            showToast(getResources().getString(R.string.err_reset_password_need_new));
            newPassword.requestFocus();
        } else if (TextUtils.isEmpty(repeatPass)) {
            showToast(getResources().getString(R.string.err_reset_password_need_repeat));
            repeatPassword.requestFocus();
        } else if (!newPass.equals(repeatPass)) {
            showToast(getResources().getString(R.string.err_reset_password_need_consist));
        } else if (newPass.length() < 8 || isAllDigits(newPass)
                || isAllLetters(newPass)) {
            // The password must have at least 8 characters and mix kinds. "abc12345" passes, while
            // "12345678" (all digits), "abcdefgh" (all letters) and "ab12" (too short) are all
            // rejected.
            showToast(getResources().getString(R.string.err_reset_password_tipinfo));
        } else {
            accountService.modifyPassword(newPass, new ResetPasswordSuccessCallback(this));
        }
    }

    /**
     * An empty current password gets a toast and focus and sends no request. Otherwise the trimmed
     * value goes to verification with the FOR_CHANGE target.
     */
    private void checkCurrentPassword() {
        String curPass = curPassword.getText().toString().trim();

        if (TextUtils.isEmpty(curPass)) {
            showToast(getString(R.string.err_reset_password_need_cur));
            curPassword.requestFocus();
            return;
        }
        accountService.verifyPasswordWithTarget(curPass, FOR_CHANGE,
                new CaptchaVerifyCallback(this));
    }

    /**
     * The trimmed captcha text is sent as it is, with no empty or length check here.
     */
    final void submitCaptcha() {
        String code = captchaView.getTextContent().trim();
        accountService.verifyCaptcha(appSettings.getAccessToken(), TYPE_CHANGE_PASSWORD,
                FROM_PCLIENT, code, new CellphoneVerifyCallback(this));
    }

    /**
     * The boolean picks a voice code over an SMS code. The user's access token and mobile identify
     * whom the code is sent to.
     */
    private void requestCaptcha(boolean requestVoiceCode) {
        accountService.genCaptcha(appSettings.getAccessToken(), TYPE_CHANGE_PASSWORD, null,
                mobile, requestVoiceCode, new CaptchaGenCallback(this));
    }

    /**
     * countingDown is set before the thread starts. A new thread replaces the reference, starting
     * from its own default count rather than savedCountDown.
     */
    final void startCountDown() {
        // start count down
        countingDown = true;
        countDownTimer = new ResetCountdownThread(this);
        countDownTimer.start();
    }

    /**
     * The view is enabled only when a new request is allowed, and that state is shown underlined.
     * The text goes through Html.fromHtml, so any markup in it is interpreted rather than shown
     * literally.
     */
    void updateCountDownButton(boolean isReRequest, String text) {
        if (countDownTv != null) {
            countDownTv.setEnabled(isReRequest);
            if (isReRequest) {
                text = "<u>" + text + "</u>";
            }
            countDownTv.setText(Html.fromHtml(text));
            ViewSkinUtils
                    .applyTextColor(countDownTv,
                            isReRequest ? R.color.login_forget_pwd_right_button_text_color
                                    : R.color.cellphone_light_text_color);
        }
    }

    /**
     * Works like updateCountDownButton for the voice-code link. It enables, underlines and
     * recolours the link only when re-requesting is allowed.
     */
    void updateVoiceCaptchaState(boolean isReRequest) {
        if (voiceCaptchaTv != null) {
            voiceCaptchaTv.setEnabled(isReRequest);
            String text = "";
            if (isReRequest) {
                text = "<u>" + getString(R.string.voice_captcha_click_tip) + "</u>";
            } else {
                text = getString(R.string.voice_captcha_click_tip);
            }
            voiceCaptchaTv.setText(Html.fromHtml(text));
            ViewSkinUtils
                    .applyTextColor(voiceCaptchaTv,
                            isReRequest ? R.color.login_forget_pwd_right_button_text_color
                                    : R.color.cellphone_light_text_color);
        }
    }

    /**
     * 隐藏软键盘
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The remaining seconds are saved first, and then the running thread's counter is set to
        // 0. onResume can then start a fresh thread from the saved value.
        countingDown = false;
        if (countDownTimer != null) {
            savedCountDown = countDownTimer.secondsLeft;
            countDownTimer.secondsLeft = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accountService != null) {
            // The service is reconfigured with this activity and a true flag, then the field is
            // dropped so this activity no longer uses it.
            accountService.configure(this, true);
            accountService = null;
        }
    }
}
