/*
 * Base fragment for login screens that sends credentials through the data manager and turns the
 * login response into the next step. loginWithCredentials wraps its arguments in a
 * LoginResultCallback, whose success path calls handleLoginResponse. That method records the last
 * used name or number, reads role, email and security flags, and then warns that the account is
 * inactive, opens a forced phone binding or SMS check carrying the token, or stores the token,
 * calls onLoginFinished and opens the main page. userManager is set in onCreate and must exist
 * before a response arrives.
 */
package com.pelvara.mc.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.cellphone.CellPhoneBindActivity;
import com.pelvara.mc.cellphone.CellPhoneCheckActivity;
import com.pelvara.mc.chart.ChartLazyFragment;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.model.common.UserModel;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.me.R;

public class LoginResultHandler extends ChartLazyFragment {

    /**
     * Session store for the last login identifier, the user model and the access token; assigned
     * in onCreate.
     */
    protected UserSession userManager;


    /**
     * Left empty: this fragment loads no chart data.
     */
    @Override
    protected void fetchData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = UserSession.getInstance(context.getApplicationContext());
    }

    /**
     * Called once the access token of a finished login is stored, before the main page opens.
     * Subclasses override it; here it does nothing.
     */
    protected void onLoginFinished() {
    }

    protected void loginWithCredentials(String username, String password, boolean isLoginWithPhone) {
        // The callback keeps the same three values so the response can be matched to the account
        // that was tried.
        LoginResultCallback resultCallback = new LoginResultCallback(this, username, password, isLoginWithPhone);
        dataManager.loginUser(username, password, isLoginWithPhone, resultCallback);
    }

    protected void handleLoginResponse(JsonObject obj, String username, String password, boolean isLoginWithPhone) {
        String accessToken;
        // The last identifier is saved first, before parsing, so it is kept even when the response
        // is incomplete or the login is refused.
        if (isLoginWithPhone) {
            userManager.setLastCellphoneNumber(username);
        } else {
            userManager.setLastUserName(username);
        }
        JsonObject userInfo = null;

        // Defaults apply when parsing stops early: role 1 with email_verified 0 makes the account
        // count as inactive below, and null flags skip both security screens.
        int role = 1;
        String need_mobile_bind = null; // need to bind cellphone
        String need_msg_verify = null; // need to check msg verify or not
        int email_verified = 0;
        int securityCheckType = 0; // 安全检查类型
        // A missing key or wrong type throws here; values read before the failure are kept, the
        // rest stay at their defaults, and the finally block still decides the outcome.
        try {

            role = obj.get("role").getAsInt();

            userInfo = obj.getAsJsonObject("user_info");
            // verify_email in user_info
            email_verified = userInfo.get("verify_email").getAsInt();
            JsonObject secure_info = userInfo.getAsJsonObject("secure_info");
            need_mobile_bind = secure_info.get("need_mobile_bind").getAsString();
            need_msg_verify = secure_info.get("need_msg_verify").getAsString();
            securityCheckType = secure_info.get("type").getAsInt();

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().report(e);
        } finally {

            // Example: role 2 with verify_email 0 shows the inactive toast; role 0 passes whatever
            // the email flag is, and any role with verify_email 1 passes.
            if (role != 0 && email_verified <= 0) { // 账号被禁用
                Toast.makeText(context, getResources().getString(R.string.err_account_inactive), Toast.LENGTH_SHORT).show();
            } else {
                // Without a token nothing is stored and no screen opens; the response is only
                // reported.
                if (!obj.has("access_token")) {
                    CrashReporter.getInstance().reportResponseError(obj, "access_token");
                } else {
                    accessToken = obj.get("access_token").getAsString();
                    UserModel userModel = new UserModel();
                    // userInfo may still be null here when the response lacked user_info.
                    userModel.setSourceData(userInfo);
                    userManager.setUserModel(userModel);
                    // Stores whether a user name rather than a phone number was used.
                    userManager.setUsernameLogin(!isLoginWithPhone);
                    // 强制移动手机号绑定
                    if ("1".equals(need_mobile_bind)) {
                        // Forced binding takes precedence over the SMS check; the token goes to
                        // the binding screen instead of being saved, and this screen is not
                        // finished.
                        Intent it = new Intent(context, CellPhoneBindActivity.class);
                        it.putExtra("FORCE_CELLPHONE_BIND", true);
                        it.putExtra("ACCESS_TOKEN", accessToken);
                        startActivity(it);
                    } else if ("1".equals(need_msg_verify)) {
                        // 用户通过绑定的手机号发送安全检查
                        Intent it = new Intent(context, CellPhoneCheckActivity.class);
                        // The check type read from secure_info is passed on; it is 0 when that
                        // field was not read.
                        it.putExtra("SECURITY_CHECK", securityCheckType);
                        it.putExtra("ACCESS_TOKEN", accessToken);
                        startActivity(it);
                    } else {
                        // 登录结束, 保存access_token
                        userManager.setAccessToken(accessToken);
                        // The token is saved first, so the hook and the main page run with a
                        // logged-in session.
                        onLoginFinished();
                        // 跳转到首页
                        startActivity(new Intent(context, MainActivity.class));
                        ((FragmentActivity) context).finish();
                    }
                }
            }
        }
    }
}
