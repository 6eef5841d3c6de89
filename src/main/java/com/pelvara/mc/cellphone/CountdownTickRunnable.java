/*
 * One countdown step, run on the UI thread. While the thread's count is above zero it shows the
 * prepared countdown text and keeps the button and voice link locked; at zero it restores the
 * request label and unlocks both.
 */
package com.pelvara.mc.cellphone;

import android.text.Html;

import com.pelvara.me.R;

class CountdownTickRunnable
        implements Runnable {
    CountdownTickRunnable(ResendCountdownThread thread, String text) {
        this.thread = thread;
        this.text = text;
    }

    final String text;
    final ResendCountdownThread thread;

    @Override
    public void run() {
        // The count is read when this runs, not when it was posted, so the tick posted after the
        // count reaches 0 takes the unlock branch.
        if (thread.secondsLeft > 0) {
            this.thread.owner.requestCodeButton.setText(Html.fromHtml(this.text));
            this.thread.owner.requestCodeButton.setEnabled(false);
            this.thread.owner.setVoiceCaptchaEnabled(false);
        } else {
            this.thread.owner.requestCodeButton.setText(this.thread.owner.getResources().getString(R.string.request_verification_code));
            this.thread.owner.requestCodeButton.setEnabled(true);
            this.thread.owner.setVoiceCaptchaEnabled(true);
        }
    }
}
