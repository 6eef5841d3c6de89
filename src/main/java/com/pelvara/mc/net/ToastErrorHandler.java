/*
 * Default failure handler for ApiClient requests: it shows a throttled toast for every error and,
 * for login-required codes, schedules a move to the login screen. It reads and updates the timer
 * fields of its ApiClient, so all requests of one instance share a single throttle.
 */
package com.pelvara.mc.net;

import android.os.Handler;
import android.widget.Toast;

import com.pelvara.mc.color.UserSession;
import com.pelvara.me.R;

class ToastErrorHandler implements FailureCallback {
    final ApiClient api;

    ToastErrorHandler(ApiClient api) {
        this.api = api;
    }

    @Override
    public void onError(String error_code, String msg) {
        if (msg == null) {
            // A null server message is replaced so the toast below never gets null text.
            msg = api.context.getString(R.string.app_request_server_failed);
        }

        if (ErrorCodes.loginRequiredCodes.contains(error_code)) {
            if (UserSession.getInstance(api.context.getApplicationContext()).hasAccessToken()) {
                // start login activity after one second

                Handler handler = new Handler();
                Runnable loginWorker = new LoginRedirectFromToast(this);
                handler.postDelayed(loginWorker, 1000L);
            }
        }
        // Strictly more than 2000 ms must have passed: with a toast at t=1000, an error at t=2500
        // shows and one at t=3000 is dropped. The redirect above is not throttled.
        if (System.currentTimeMillis() - api.lastToastTime > api.toastIntervalMs) {
            api.lastToastTime = System.currentTimeMillis();

            // A known code's local message takes priority over the server message.
            if (ErrorCodes.messages.containsKey(error_code))
                Toast.makeText(api.context.getApplicationContext(), ErrorCodes.getMessage(api.context, error_code), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(api.context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
