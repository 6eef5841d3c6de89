/*
 * Runs on the UI thread for each SMS login tick: while seconds remain it shows the formatted text
 * and disables both code controls, and afterwards it restores the request label and enables them.
 */
package com.pelvara.mc.main;

import android.text.Html;

import com.pelvara.me.R;

class SmsCountdownUpdater implements Runnable {

	final SmsCountdownThread thread;
	final String text;

	SmsCountdownUpdater(SmsCountdownThread thread, String text) {
		this.thread = thread;
		this.text = text;
	}

	@Override
	public void run() {
		if (thread.secondsLeft > 0) {
			thread.owner.sendCodeButton.setText(Html.fromHtml(text));
			thread.owner.sendCodeButton.setEnabled(false);
			thread.owner.setVoiceCaptchaEnabled(false);
		} else {
			thread.owner.sendCodeButton.setText(thread.owner.getResources().getString(R.string.request_verification_code));
			thread.owner.sendCodeButton.setEnabled(true);
			thread.owner.setVoiceCaptchaEnabled(true);
		}
	}

}
