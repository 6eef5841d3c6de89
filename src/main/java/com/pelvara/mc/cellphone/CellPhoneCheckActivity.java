/*
 * Security-check screen for an account that already has a number. It shows why the check was
 * triggered and sends a text or voice code to the stored number. Once the code verifies, it saves
 * the intent's access token and restarts at SplashActivity. Resend and voice taps both go through
 * sendVerificationCode, which locks the button and the voice link until CheckResendCallback either
 * starts the countdown or unlocks them. The commit tap goes through CheckCommitClickListener,
 * whose callback calls onVerifySuccess.
 */
package com.pelvara.mc.cellphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvara.mc.SplashActivity;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.widgets.mcEditText.MCClearEditText;
import com.pelvara.me.R;

public class CellPhoneCheckActivity extends CellPhoneBaseActivity {
    ApiClient cellPhoneService;
    protected View.OnClickListener commitListener = new CheckCommitClickListener(this);
    protected View.OnClickListener resendListener = new CheckResendClickListener(this);
    private View.OnClickListener voiceListener = new CheckVoiceClickListener(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cellphone_check;
    }

    @Override
    protected int getTitleResId() {
        return R.string.check_cellphone_number;
    }

    /**
     * isVoice picks a voice call over a text. Both send to the number stored in userModel, since
     * this screen has no phone field to type into.
     */
    final void sendVerificationCode(boolean isVoice) {
        // The button and the voice link are both locked until the request answers, so neither path
        // can fire twice.
        this.requestCodeButton.setText(this.getResources().getString(R.string.verification_code_sending));
        this.requestCodeButton.setEnabled(false);
        this.setVoiceCaptchaEnabled(false);
        this.cellPhoneService.genCaptcha(this.accessToken, "3", null, this.userModel.getMobile(), isVoice, new CheckResendCallback(this));
    }

    protected void onVerifySuccess() {
        // The intent's token is saved to the session only here, after the code has been verified.
        this.accountManager.setAccessToken(this.accessToken);
        Toast.makeText(this, this.getResources().getString(R.string.cellphone_verify_success), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, SplashActivity.class);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.cellPhoneService = ApiClient.getInstance(this);
        // A missing extra counts as 1; any value other than 1, 2 or 3 leaves the first line with
        // whatever text the layout gives it.
        int reason = this.getIntent().getIntExtra("SECURITY_CHECK", 1);
        TextView firstLineTextView = (TextView)this.findViewById(R.id.security_content_first_line);
        switch (reason)
        {
            case 1:
                firstLineTextView.setText(R.string.check_cellphone_number_on_new_device);
                break;
            case 2:
                firstLineTextView.setText(R.string.check_cellphone_number_in_new_location);
                break;
            case 3:
                firstLineTextView.setText(R.string.check_cellphone_number_with_ip_restriction);
                break;
        }
        this.phoneNumberView = (TextView)this.findViewById(R.id.bind_cell_phone_number_tv);
        // Shows the stored number that codes will be sent to.
        this.phoneNumberView.setText(this.userModel.getMobile());
        this.codeEditText = (MCClearEditText)this.findViewById(R.id.verificationCodeEditText);
        this.requestCodeButton = (Button)this.findViewById(R.id.request_verify_code_button);
        this.commitButton = (Button)this.findViewById(R.id.binding_commit_button);
        this.requestCodeButton.setOnClickListener(this.resendListener);
        this.commitButton.setOnClickListener(this.commitListener);
        this.voiceCaptchaView = (TextView)this.findViewById(R.id.tv_voice_captcha);
        this.voiceCaptchaView.setOnClickListener(this.voiceListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.cellPhoneService != null) {
            this.cellPhoneService.configure(this, true);
            this.cellPhoneService = null;
        }
    }
}
