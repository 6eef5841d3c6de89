/*
 * Background countdown for the resend button. About once a second it posts a CountdownTickRunnable
 * with the remaining seconds to the UI thread, for at most 60 ticks. It stops early once the
 * owner's resending flag is cleared.
 */
package com.pelvara.mc.cellphone;

import com.pelvara.me.R;

class ResendCountdownThread
        extends Thread {
    final CellPhoneBaseActivity owner;

    ResendCountdownThread(CellPhoneBaseActivity owner) {
        this.owner = owner;
    }

    protected int secondsLeft = 60;

    @Override
    public void run() {
        // The decrement happens after the comparison, so starting from 60 the ticks show 59 down
        // to 0, and the tick showing 0 is the one that unlocks the button.
        while ((this.owner.resending) && (this.secondsLeft-- > 0)) {
            try {
                String str = this.owner.getResources().getString(R.string.resending_verification_code, "" + this.secondsLeft);
                this.owner.runOnUiThread(new CountdownTickRunnable(this, str));
                sleep(1000L);
            } catch (Exception e) {
                // ignored; the countdown goes on
            }
        }
    }
}
