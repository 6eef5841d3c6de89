/*
 * Callback that receives a link, its parsed JSON object and a status message.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;

public interface JsonResultCallback {
    void onResult(String href, JsonObject json, String statusMessage);
}
