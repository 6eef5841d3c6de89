/*
 * Splash screen that routes the user after a short wait. onCreate sends message 0 to a
 * SplashHandler 10 ms later, and the handler calls animateLogoUp for the main screen or
 * animateLogoDown for the login screen. Each of these posts a starter runnable that opens its
 * target 300 ms later and finishes this screen.
 */
package com.pelvara.mc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pelvara.mc.main.SplashBaseActivity;
import com.pelvara.me.R;

/**
 * loading 页
 */
public class SplashActivity extends SplashBaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// On this early exit super.onCreate still runs, because Android requires every onCreate to
		// call it, but no handler is started.
		if (showVerifyDialog()) {
			super.onCreate(savedInstanceState);
			return;
		}
		checkAppState();
		initStatistics(this.getApplicationContext());
		super.onCreate(savedInstanceState);
		SplashHandler handler = new SplashHandler(this);
		handler.sendEmptyMessageDelayed(0, 10L);
	}


	/**
	 * 以 FLAG_ACTIVITY_BROUGHT_TO_FRONT 启动时直接关闭本页
	 */
	private boolean showVerifyDialog() {
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected boolean shouldAnimateLogo() {
		return false;
	}

	/**
	 * 跳转到首页
	 */
	final void animateLogoUp() {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new MainStarter(this), 300);
	}

	/**
	 * 跳转至登录页
	 */
	final void animateLogoDown() {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new LoginStarter(this), 300);
	}
}
