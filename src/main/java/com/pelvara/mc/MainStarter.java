/*
 * Runnable posted by the splash screen that opens the main screen, closes the splash screen and
 * slides the new screen in from the right.
 */
package com.pelvara.mc;

import android.content.Intent;

import com.pelvara.mc.main.MainActivity;
import com.pelvara.me.R;

class MainStarter implements Runnable {

    final SplashActivity splashActivity;

    MainStarter(SplashActivity activity) {
        this.splashActivity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(splashActivity, MainActivity.class);
        splashActivity.startActivity(intent);
        // Finishing takes the splash screen off the back stack, so Back from the main screen does
        // not return to it.
        splashActivity.finish();
        splashActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }
}
