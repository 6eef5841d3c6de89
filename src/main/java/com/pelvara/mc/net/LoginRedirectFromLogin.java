/*
 * Runnable that opens the login screen as a new task, clearing the existing one, using the context
 * of the ApiClient behind a ToastLoginHandler.
 */
package com.pelvara.mc.net;

import android.content.Intent;

import com.pelvara.mc.main.LoginUserActivity;

class LoginRedirectFromLogin implements Runnable {
    final ToastLoginHandler loginHandler;

    LoginRedirectFromLogin(ToastLoginHandler self) {
        loginHandler = self;
    }

    @Override
    public void run() {
        Intent i = new Intent(loginHandler.api.context,
                LoginUserActivity.class);
        // NEW_TASK lets startActivity work from a non-Activity context; CLEAR_TASK removes the
        // existing back stack under the login screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        loginHandler.api.context.startActivity(i);
    }
}
