/*
 * Applies one countdown tick on the UI thread. While seconds remain, it shows the formatted text
 * and keeps the send button and voice link disabled; otherwise it restores the request label and
 * re-enables both.
 */
package com.pelvara.mc.main.login;

import android.text.Html;

import com.pelvara.me.R;

class CountdownUiRunnable implements Runnable {
  final CountdownRunnable countdownRunnable;
  final String text;

  CountdownUiRunnable(CountdownRunnable countdownRunnable, String text) {
    this.countdownRunnable = countdownRunnable;
    this.text = text;
  }
  @Override
  public void run() {
    // This reads the live counter, not the value baked into text, so the last tick (counter 0)
    // takes the else branch.
    if (countdownRunnable.activity.countdownSeconds > 0) {
      countdownRunnable.activity.sendCodeButton.setText(Html.fromHtml(text));
      countdownRunnable.activity.sendCodeButton.setEnabled(false);
      countdownRunnable.activity.setVoiceCaptchaEnabled(false);
    } else {
      countdownRunnable.activity.sendCodeButton.setText(countdownRunnable.activity.getResources()
              .getString(R.string.request_verification_code));
      countdownRunnable.activity.sendCodeButton.setEnabled(true);
      countdownRunnable.activity.setVoiceCaptchaEnabled(true);
    }
  }
}
