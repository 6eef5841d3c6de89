package com.pelvara.mc.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelvara.mc.SplashActivity;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.color.AppSettings;
import com.pelvara.mc.color.DateUtils;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.color.SignatureVerifier;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.report.DeviceInfo;
import com.pelvara.mc.widgets.MCLogoView;
import com.pelvara.mc.widgets.datetimefilter.ButtonMode;
import com.pelvara.mc.widgets.datetimefilter.UniformAlertDialog;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;
import com.igexin.sdk.PushManager;

/**
 * 基础启动页面
 */
public abstract class SplashBaseActivity extends FragmentActivity {

    /**
     * Assigned in initViews; onResume plays its animation, so the layout must contain this view.
     */
    protected MCLogoView logoView;
    /**
     * Obtained in onCreate and cleared in onDestroy after configure(this, true).
     */
    protected ApiClient pushHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.splash_bg_color);
        pushHelper = ApiClient.getInstance(this);
        // The layout comes from the subclass and must be set before initViews looks up views.
        setContentView(getLayoutId());
        initViews();
    }

    protected abstract int getLayoutId();

    protected void checkAppState() {
        Context context = getApplicationContext();
        CrashReporter.getInstance().init(context);
        // On a failed check none of the utilities below are initialised; only the dialog is shown.
        if (!SignatureVerifier.isOfficialSignature(this)) {
            showVerifyDialog();
        } else {
            // 检测语言切换
            if (LanguageUtils.checkLanguageChanged(this)) {
                // A language change restarts from the splash screen; the setup below still runs
                // for this instance, since finish does not return early.
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }
            Utils.init(context.getResources());
            ChartUtils.init(context);
            AppSettings.resetLoadFlags();
        }
    }

    protected void initStatistics(Context context) {
        // 设备信息
        DeviceInfo.saveDeviceInfo(context);
    }

    private void showVerifyDialog() {

        UniformAlertDialog dialog = new UniformAlertDialog(this, ButtonMode.ONE_BUTTON);
        dialog.setContentText(getString(R.string.verify_app_message));
        // The single button's handler is given this activity.
        dialog.setConfirmClickListener(new FinishClickListener(this));
        dialog.show();

    }

    protected void initViews() {
        logoView = (MCLogoView) findViewById(R.id.mcLogoView);

        TextView tv_copyright = (TextView) findViewById(R.id.mc_copyright_text);
        tv_copyright.setText(getResources().getString(R.string.copyright, DateUtils.getCurrentYear()));
        // 是否启用LOGO位置移动动画
        if (shouldAnimateLogo()) {
            // Posted to the content root so the handler runs after the view hierarchy is attached
            // and laid out.
            final View root = findViewById(android.R.id.content);
            root.post(new LayoutChangeHandler(this, root, tv_copyright));
        }
    }

    /**
     * Subclasses return false to keep the logo fixed; the default enables the layout handler.
     */
    protected boolean shouldAnimateLogo() {
        return true;
    }

    /**
     * Moves the logo from its normal top margin to the margin used while input is shown;
     * animateLogoDown runs the same values in reverse.
     */
    void animateLogoUp() {
        animateLogoMargin(getResources().getDimensionPixelSize(R.dimen.mc_logo_top_margin),
                getResources().getDimensionPixelSize(R.dimen.mc_logo_top_margin_top_when_input));
    }

    void animateLogoDown() {
        animateLogoMargin(getResources().getDimensionPixelSize(R.dimen.mc_logo_top_margin_top_when_input),
                getResources().getDimensionPixelSize(R.dimen.mc_logo_top_margin));
    }

    private void animateLogoMargin(int from, int to) {
        ValueAnimator logoMotion = ValueAnimator.ofInt(from, to);
        // Each interpolated value goes to the update listener, which is also given this activity
        // and the start margin.
        logoMotion.addUpdateListener(new TopOffsetAnimatorUpdateListener(this, from));
        // Runs for 300 ms; from 120 to 40, for example, the margin steps through the values in
        // between.
        logoMotion.setDuration(300).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("GetuiSdk", "initializing sdk...");
        // The push SDK is initialised on every resume; the client id can be null, and only a
        // non-null id is saved as the device token.
        PushManager.getInstance().initialize(this.getApplicationContext());
        String clientId = PushManager.getInstance().getClientid(this.getApplicationContext());
        if (clientId != null) {
            UserSession.getInstance(this.getApplicationContext()).setDeviceToken(clientId);
            Log.d("BDPAboutActivity", "getui client id: " + clientId);
        }
        Intent it = getIntent();
        // hasExtra is checked first so a missing extra never reaches equals; a missing extra or
        // any value other than "splash" plays the logo animation.
        if (!it.hasExtra("enter_source")
                || !it.getStringExtra("enter_source").equals("splash")) {
            logoView.playAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make any later cleanup skip the configure call.
        if (pushHelper != null) {
            pushHelper.configure(this, true);
            pushHelper = null;
        }
    }

}
