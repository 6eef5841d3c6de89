/*
 * Returning false from shouldOverrideUrlLoading lets the WebView load clicked links itself instead
 * of handing them to another app.
 */
package com.pelvara.mc.sharesdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient {
    final DashboardShareWebViewActivity activity;

    WebViewClientImpl(DashboardShareWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
