/*
 * Runs on the UI thread for each password reset tick: it delegates button text and voice captcha
 * state to the activity, disabling both while time remains and enabling them once the count
 * reaches zero.
 */
package com.pelvara.mc.main;

import com.pelvara.me.R;

class ResetCountdownUpdater implements Runnable {

	final ResetCountdownThread thread;
	final String text;

	ResetCountdownUpdater(ResetCountdownThread thread, String text) {
		this.thread = thread;
		this.text = text;
	}

	@Override
	public void run() {
		if (thread.secondsLeft > 0) {
			thread.owner.updateCountDownButton(false, text);
			thread.owner.updateVoiceCaptchaState(false);
		} else {
			thread.owner.updateCountDownButton(true, thread.owner.getString(R.string.request_captcha));
			thread.owner.updateVoiceCaptchaState(true);
		}
	}

}
