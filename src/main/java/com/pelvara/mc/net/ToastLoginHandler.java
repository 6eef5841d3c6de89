/*
 * Failure handler used for login-type requests: it ignores every code outside loginRequiredCodes.
 * For listed codes it always shows a toast, with no throttle, and redirects to login only when the
 * session holds an access token.
 */
package com.pelvara.mc.net;

import android.os.Handler;
import android.widget.Toast;

import com.pelvara.mc.color.UserSession;

class ToastLoginHandler implements FailureCallback {
    final ApiClient api;

    ToastLoginHandler(ApiClient api) {
        this.api = api;
    }

    @Override
    public void onError(String error_code, String msg) {
        if (ErrorCodes.loginRequiredCodes.contains(error_code)) {
            // show some message
            Toast.makeText(api.context.getApplicationContext(), ErrorCodes.getMessage(api.context, error_code), Toast.LENGTH_SHORT).show();
            if (UserSession.getInstance(api.context.getApplicationContext()).hasAccessToken()) {
                // start login activity
                Handler handler = new Handler();
                Runnable loginWorker = new LoginRedirectFromLogin(this);
                // allow toast to show on screen for one second
                handler.postDelayed(loginWorker, 1000L);
            }
        }
    }

}
