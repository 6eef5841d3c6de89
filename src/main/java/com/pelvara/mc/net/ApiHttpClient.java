/*
 * Sends form POST requests through one AsyncHttpClient and turns the server's JSON envelope into
 * callbacks. post checks the network, replaces the Cookie header with the session's cookie, and
 * hands the reply to a JsonResponseHandler that is given this client. handleResponse branches on
 * the envelope's status: "0" passes the result to the success callback, anything else passes
 * status and errstr to notifyFailure. saveCookies stores Set-Cookie values in UserSession, which
 * later posts send back.
 */
package com.pelvara.mc.net;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.NetworkUtils;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.me.R;
import com.pelvara.analytics.sdk.core.EventTracker;
import com.pelvara.sdk.device.core.exception.DeviceException;
import com.loopj.android.http.AsyncHttpClient;

import java.io.InterruptedIOException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiHttpClient {

    private Context context;
    private AsyncHttpClient client;

    /**
     * allowRetryExceptionClass is static, so it holds for every AsyncHttpClient in the process;
     * each request then gets a 60 s timeout and up to 5 retries 1000 ms apart.
     */
    ApiHttpClient(Context context) {
        this.context = context;
        AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
        this.client = new AsyncHttpClient();
        this.client.setTimeout(60 * 1000);
        this.client.setMaxRetriesAndTimeout(5, 1000);
    }

    public void cancelRequests(Context context, boolean mayInterrupt) {
        this.client.cancelRequests(context, mayInterrupt);
    }

    /**
     * post method
     */
    public void post(Context context,
                     String url,
                     final HashMap<String, String> params,
                     final FailureCallback failureCallback,
                     final ResponseCallback resultCallback) {

        // check network status
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        // Offline, both callbacks get code "-2" and nothing is sent; unlike notifyFailure,
        // failureCallback is called even when resultCallback is null.
        if (!networkAvailable) {
            if (failureCallback != null) {
                failureCallback.onError("-2", this.context.getString(R.string.err_network_unavailable));
            }
            if (resultCallback != null) {
                resultCallback.onFailure("-2", context.getString(R.string.err_network_unavailable));
            }
            return;
        }

        // remove old cookie
        client.removeHeader("Cookie");
        // The client keeps headers across calls, so the old Cookie is removed first; otherwise a
        // session without a token would still send the previous cookie.
        if(UserSession.getInstance(context.getApplicationContext()).hasAccessToken()){
            client.addHeader("Cookie", UserSession.getInstance(context.getApplicationContext()).getCookie());
        }
        client.post(context, url, ParamsBuilder.getInstance(context.getApplicationContext()).buildParams(params), new JsonResponseHandler(this, params, failureCallback, resultCallback,context));
    }

    /**
     * 保存响应中的Cookie
     */
    void saveCookies(Header[] headers, HashMap<String, String> params) {

        // Keeps the name=value part before the first ";" of each Set-Cookie header: "sid=a;
        // Path=/" and "user_id=7; Path=/" give "sid=a; user_id=7; domain=personal;". With no
        // Set-Cookie header the stored cookie is left as it was.
        StringBuffer sb = new StringBuffer();

        UserSession userSession = UserSession.getInstance(this.context);

        for (int i = 0; i < headers.length; i++) {
            if (headers[i].getName().equalsIgnoreCase("Set-Cookie")) {
                String value = headers[i].getValue();
                int end = value.indexOf(";");
                if (end >= 0) {
                    value = value.substring(0, end);
                }

                if(value!=null && value.contains("user_id")){
                    bindUserId(value);
                }

                sb.append(value).append("; ");
            }
        }
        if (sb.length() > 0) {
            sb.append("domain=").append("personal").append(";");
            userSession.setCookie(sb.toString());
        }
    }

    private void bindUserId(String cookieString){
        try {
            // Needs exactly two parts, so "user_id=7" sends "7", while a value that itself
            // contains "=" is not sent.
            String[] cookieInfo = cookieString.split("=");
            if(cookieInfo.length==2){
                String userId = cookieInfo[1];
                EventTracker tracker = EventTracker.getInstance(this.context);
                if(tracker != null){
                    JSONObject properties = new JSONObject();
                    properties.put("UserId",userId);
                    tracker.setUserProperties(properties);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DeviceException e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportEvent(e, "BindUserId");
        }
    }

    void handleResponse(String text, JsonObject json, FailureCallback failureCallback, ResponseCallback resultCallback) {

        String status = json.get("status").getAsString();

        if (status.equals("0")) {
            JsonObject result = null;

            try {
                // An array result is wrapped as {"data": [...]} so the callback always gets an
                // object; a missing result key throws here and ends as failure "-1".
                if (json.get("result").isJsonArray()) {
                    JsonArray array = json.getAsJsonArray("result");
                    result = new JsonObject();
                    result.add("data", array);
                } else if (json.get("result").isJsonObject()) {
                    result = json.getAsJsonObject("result");
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().reportJsonErrorWithInfo(e, json, "parse http result exception");
                notifyFailure("-1", null, failureCallback, resultCallback);
                return;
            }

            notifySuccess(text, result, resultCallback);

        } else {
            notifyFailure(status, json.get("errstr").getAsString(), failureCallback, resultCallback);
        }
    }

    private void notifySuccess(String text, JsonObject json, ResponseCallback resultCallback) {
        if (resultCallback != null) {
            resultCallback.onSuccess(text, json);
        }
    }

    /**
     * When resultCallback is null nothing is reported, not even to failureCallback; a null message
     * becomes the generic request-failed string.
     */
    void notifyFailure(String code, String message, FailureCallback failureCallback, ResponseCallback resultCallback) {
        if (resultCallback != null) {
            if (message == null) {
                message = this.context.getString(R.string.app_request_server_failed);
            }
            if (failureCallback != null) {
                failureCallback.onError(code, message);
            }
            resultCallback.onFailure(code, message);
        }
    }


}
