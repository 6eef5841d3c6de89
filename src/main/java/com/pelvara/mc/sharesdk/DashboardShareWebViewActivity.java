/*
 * Shows a dashboard's share page in a WebView, titled with the dashboard name from the intent.
 * Before loading the link, it stores the user's access token and a client marker as cookies for
 * the app's site, so the page request carries them. Back, whether from the key or the action bar,
 * steps through web history before closing the activity.
 */
package com.pelvara.mc.sharesdk;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.main.BaseActivity;
import com.pelvara.me.R;

public class DashboardShareWebViewActivity extends BaseActivity {
    private String shareLink;
    private String dashboardName;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_share_web_view);
        readIntentExtras();
        initWebView();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        shareLink = intent.getStringExtra("share_link");
        dashboardName = intent.getStringExtra("dashboard_name");
    }

    private void initWebView() {
        // actionBar comes from BaseActivity; its left action routes through BackClickListener to
        // goBackOrFinish.
        actionBar.setTitle(dashboardName);
        actionBar.setLeftActionListener(new BackClickListener(this));

        webView = (WebView) findViewById(R.id.wv_share_detail);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // Installed before loadUrl, so links on the page open inside this WebView.
        webView.setWebViewClient(new WebViewClientImpl(this));

        // Cookies are set before loadUrl, so the first request already includes them.
        syncCookies();
        webView.loadUrl(shareLink);
    }

    private void syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        String cookieUrlString = "https://app.example/";
        String token = "token=" + UserSession.getInstance(this).getAccessToken();
        // Each setCookie call adds one name=value pair, so the token and client pairs are set
        // separately under the same address.
        cookieManager.setCookie(cookieUrlString, token);

        String client = "client=mobile";
        cookieManager.setCookie(cookieUrlString, client);
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    final void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
