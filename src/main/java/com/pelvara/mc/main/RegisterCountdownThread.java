/*
 * Background thread for the registration screen that ticks about once a second, formats the resend
 * text with the seconds left, and hands that text to the UI thread through
 * RegisterCountdownUpdater.
 */
package com.pelvara.mc.main;

import android.app.Activity;
import android.content.res.Resources;

import com.pelvara.me.R;

class RegisterCountdownThread extends Thread {

	final RegisterFragment owner;
	protected int secondsLeft = 60;

	RegisterCountdownThread(RegisterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Starting from 60, the first pass formats 59 because of the post-decrement; the last pass
		// leaves secondsLeft at -1, which the updater treats as finished.
		while(owner.counting && secondsLeft-- >= 0) {
			try {
				Resources r = owner.getResources();
				String text = r.getString(R.string.resending_verification_code, "" + secondsLeft);
				((Activity)owner.context).runOnUiThread(new RegisterCountdownUpdater(this, text));

				// An interrupt from onDestroyView lands in the catch below, and the loop then
				// exits because counting was cleared first.
				sleep(1000);
			} catch (Exception ignored) {
			}
		}
	}

}
