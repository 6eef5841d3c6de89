/*
 * Runs on a worker thread from SMSCheckActivity.startCountdown, lowering the activity's
 * countdownSeconds once a second and posting each value to the UI thread via CountdownUiRunnable.
 */
package com.pelvara.mc.main.login;

import com.pelvara.me.R;

class CountdownRunnable implements Runnable {
  final SMSCheckActivity activity;

  CountdownRunnable(SMSCheckActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Post-decrement: from 60 the body runs 60 times showing 59 down to 0, then the test sees 0
    // and leaves -1 until the reset below.
    while ((activity.countdownSeconds--) > 0) {
      final String secondsText = activity.getString(R.string.resending_verification_code, String.valueOf
              (activity.countdownSeconds));
      activity.runOnUiThread(new CountdownUiRunnable(this,secondsText));
      try {
        Thread.sleep(1000);
      } catch (Exception e) {
      }
    }
    activity.countdownSeconds = 60;
  }
}
