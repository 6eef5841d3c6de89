/*
 * Result callback for API calls, giving either the response data with its parsed JSON or an error
 * code and message.
 */
package com.pelvara.mc.net;

import com.google.gson.JsonObject;

public interface ResponseCallback {
    public void onSuccess(String data, JsonObject json);

    public void onFailure(String error_code, String error_msg);
}
