/*
 * Runnable that opens the login screen in a fresh task, clearing the old one, using the context of
 * the ApiClient behind a ToastErrorHandler.
 */
package com.pelvara.mc.net;

import android.content.Intent;

import com.pelvara.mc.main.LoginUserActivity;

class LoginRedirectFromToast implements Runnable {
    final ToastErrorHandler errorHandler;

    LoginRedirectFromToast(ToastErrorHandler self) {
        this.errorHandler = self;
    }

    @Override
    public void run() {
        Intent i = new Intent(errorHandler.api.context,
                LoginUserActivity.class);
        // NEW_TASK permits starting from a non-Activity context, and CLEAR_TASK empties the back
        // stack beneath the login screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        errorHandler.api.context.startActivity(i);
    }
}
