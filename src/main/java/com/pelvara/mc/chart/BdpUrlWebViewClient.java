/*
 * Intercepts page loads whose URL starts with "bdp", decodes a JSON request from the query string
 * and posts it to the web view's callback handler as a BdpCallbackRunnable. Other URLs load
 * normally. Any bdp URL is consumed even if parsing fails, and the error is reported together with
 * the URL.
 */
package com.pelvara.mc.chart;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvara.mc.report.CrashReporter;

import java.net.URLDecoder;

class BdpUrlWebViewClient extends WebViewClient {

    final McWebView webView;

    BdpUrlWebViewClient(McWebView webView) {
        this.webView = webView;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (url == null || !url.startsWith("bdp")) {
                return false;
            }
            String data = url.substring(url.indexOf("?") + 1).split("=")[1];
            String value = URLDecoder.decode(data, "utf-8");
            JsonObject content = new Gson().fromJson(value, JsonObject.class);
            String action = null;
            JsonObject params = null;
            String callback = null;
            if (content.has("action")) {
                action = content.get("action").getAsString();
            }
            if (content.has("params")) {
                params = content.get("params").getAsJsonObject();
            }
            if (content.has("callback")) {
                callback = content.get("callback").getAsString();
            }
            // A request without action or params is dropped here; callback may stay null and is
            // passed on as is.
            if (webView.jsBridge != null && webView.callbackHandler != null && action != null && params != null) {
                webView.callbackHandler.post(new BdpCallbackRunnable(this, action, params, callback));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportWithExtra(e, url);
        }
        // Returning true keeps the WebView from loading the bdp URL itself, on success and on
        // failure.
        return true;
    }
}
