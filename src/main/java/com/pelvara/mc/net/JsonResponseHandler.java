/*
 * Turns each loopj HTTP response into a Gson JsonObject and passes it on to ApiHttpClient. The
 * library calls parseResponse to build the object, then onSuccess or onFailure, which delegate to
 * handleSuccess and handleFailure. A success first saves cookies from the response headers and
 * then hands both the raw text and the parsed object to ApiHttpClient.handleResponse, which
 * reaches the callbacks. A failure ignores the status, headers and body and reports a fixed code
 * through ApiHttpClient.notifyFailure. The request params and both callbacks are kept from
 * construction so the outcome can be routed back to the caller.
 */
package com.pelvara.mc.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * Handles the JSON response of an API request.
 */
class JsonResponseHandler extends BaseJsonHttpResponseHandler<JsonObject> {

    /**
     * Held only to be passed back to ApiHttpClient; params goes to saveCookies, the two callbacks
     * to handleResponse or notifyFailure, and context to the ErrorCodes lookup.
     */
    final ApiHttpClient apiClient;
    final HashMap params;
    final FailureCallback failureCallback;
    final ResponseCallback resultCallback;
    final Context context;

    JsonResponseHandler(ApiHttpClient apiClient, HashMap params, FailureCallback failureCallback, ResponseCallback resultCallback, Context context) {
        this.apiClient = apiClient;
        this.params = params;
        this.failureCallback = failureCallback;
        this.resultCallback = resultCallback;
        this.context = context;
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorText, JsonObject object) {
        handleFailure(statusCode, headers, throwable, errorText, object);
    }

    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, JsonObject response) {
        handleSuccess(statusCode, headers, rawJsonResponse, response);
    }
    @Override
    protected JsonObject parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        // Bodies from successful and failed responses are parsed the same way, because parseJson
        // ignores the isFailure flag.
        return parseJson(rawJsonData, isFailure);
    }

    public void handleSuccess(int statusCode, Header[] headers, String rawJsonResponse, JsonObject response) {
        //保存Cookie
        if (headers != null && headers.length > 0) {
            apiClient.saveCookies(headers, params);
        }

        apiClient.handleResponse(rawJsonResponse, response, failureCallback, resultCallback);
    }

    public void handleFailure(int statusCode, Header[] headers, Throwable throwable, String errorText, JsonObject object) {
        // Every failure gets the same message and the code "-1", whatever the HTTP status or
        // exception was, so callers cannot tell a network error from a server error here.
        String message = ErrorCodes.getMessage(context, "");
        apiClient.notifyFailure("-1", message, failureCallback, resultCallback);
    }

    protected JsonObject parseJson(String responseBody, boolean isFailure) throws Throwable {
        // A new Gson is made on each call; the whole body must be one JSON object, or fromJson
        // throws and the library treats it as a parse failure.
        Gson gson = new Gson();
        JsonObject jsonOb = gson.fromJson(responseBody, JsonObject.class);
        return jsonOb;
    }

}
