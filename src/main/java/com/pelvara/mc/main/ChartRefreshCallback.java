/*
 * On a successful response, reloads the VIP state through MainActivity.
 */
package com.pelvara.mc.main;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;

class ChartRefreshCallback implements ResponseCallback {

    final MainActivity activity;

    ChartRefreshCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String requestId, JsonObject data) {
        activity.loadVipState();
    }

    /**
     * A failed request leaves the VIP state as it was.
     */
    @Override
    public void onFailure(String requestId, String error) {

    }

}
