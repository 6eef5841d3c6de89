/*
 * Runnable posted by the splash screen that opens the login screen with the extra enter_source set
 * to "splash", then closes the splash screen.
 */
package com.pelvara.mc;

import android.content.Intent;

import com.pelvara.mc.main.LoginUserActivity;
import com.pelvara.me.R;

class LoginStarter implements Runnable {
    final SplashActivity splashActivity;

    LoginStarter(SplashActivity activity) {
        this.splashActivity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(splashActivity, LoginUserActivity.class);
        intent.putExtra("enter_source", "splash");
        splashActivity.startActivity(intent);
        splashActivity.finish();
        // overridePendingTransition has to come right after startActivity or finish for the slide
        // animation to apply to this switch of screens.
        splashActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }
}
