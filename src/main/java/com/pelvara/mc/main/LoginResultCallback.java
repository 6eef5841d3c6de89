/*
 * Receives the network result of a login started by LoginResultHandler, passes a successful
 * response back to it, and on failure shows a toast chosen by error code; both paths close the
 * loading indicator if it is showing.
 */
package com.pelvara.mc.main;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ErrorCodes;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.me.R;

class LoginResultCallback implements ResponseCallback {

    /**
     * 持有外部类引用
     */
    final LoginResultHandler owner;
    /**
     * loginWithCredentials passes username as loginKey, password as loginName and its phone-login
     * flag as isEmailLogin; onSuccess hands them back in that same order.
     */
    final String loginKey;
    final String loginName;
    final boolean isEmailLogin;

    LoginResultCallback(LoginResultHandler owner, String loginKey, String loginName, boolean isEmailLogin) {
        this.owner = owner;
        this.loginKey = loginKey;
        this.loginName = loginName;
        this.isEmailLogin = isEmailLogin;
    }

    @Override
    public void onSuccess(String url, JsonObject jo) {
        owner.handleLoginResponse(jo, loginKey, loginName, isEmailLogin);
        if (LoadingUtils.isShowing()) {
            LoadingUtils.dismiss();
        }
    }

    @Override
    public void onFailure(String errorCode, String msg) {

        // Code "3" gets a fixed membership-only message and is checked before the table, so it
        // wins even if the table also holds "3"; other listed codes use the table's localized
        // text, and unknown codes show the server's msg.
        if ("3".equals(errorCode)) {
            Toast.makeText(owner.context.getApplicationContext(),
                    owner.getString(R.string.err_membership_access_only),
                    Toast.LENGTH_SHORT).show();
        } else if (ErrorCodes.messages.containsKey(errorCode)) {
            Toast.makeText(owner.context.getApplicationContext(),
                    ErrorCodes.getMessage(owner.context, errorCode),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.context.getApplicationContext(), msg,
                    Toast.LENGTH_SHORT).show();
        }
        // Dismissed after the toast on every failure branch.
        if (LoadingUtils.isShowing()) {
            LoadingUtils.dismiss();
        }
    }
}
