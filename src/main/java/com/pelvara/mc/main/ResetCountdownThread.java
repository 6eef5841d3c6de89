/*
 * Countdown thread for the password reset screen that ticks about once a second, passes the
 * seconds left as a number into the tip format, and hands the text to the UI thread through
 * ResetCountdownUpdater.
 */
package com.pelvara.mc.main;

import android.content.res.Resources;

import com.pelvara.me.R;

/**
 * 更新重置密码验证码
 */
class ResetCountdownThread extends Thread {

	final ResetPasswordActivity owner;

	protected int secondsLeft;

	public ResetCountdownThread(ResetPasswordActivity activity) {
		this.owner = activity;
		this.secondsLeft = 60;
	}

	/**
	 * Starts from the given count instead of 60.
	 */
	public ResetCountdownThread(ResetPasswordActivity activity, int secondsLeft) {
		this.owner = activity;
		this.secondsLeft = secondsLeft;
	}

	@Override
	public void run() {
		// Starting from 60, the first pass formats 59, and the last pass runs at 1, leaves 0 and
		// formats 0, which the updater treats as finished.
		while (owner.countingDown && secondsLeft-- > 0) {
			try {
				Resources r = owner.getResources();
				String text = r.getString(R.string.captcha_count_down_tip, secondsLeft);
				owner.runOnUiThread(new ResetCountdownUpdater(this, text));

				sleep(1000);
			} catch (Exception ignored) {
			}
		}
	}
}
