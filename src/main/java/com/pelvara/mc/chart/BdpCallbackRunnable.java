/*
 * Carries one decoded bridge request (action, params and callback name) from the URL interceptor
 * to the web view's handler, where it is passed to the bridge's onResult.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;

class BdpCallbackRunnable implements Runnable {

    final BdpUrlWebViewClient client;
    final String action;
    final JsonObject params;
    final String callback;

    BdpCallbackRunnable(BdpUrlWebViewClient client,
                        String action,
                        JsonObject params,
                        String callback) {
        this.client = client;
        this.action = action;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        // jsBridge is read when the task runs, not when it was posted.
        client.webView.jsBridge.onResult(action, params, callback);
    }
}
