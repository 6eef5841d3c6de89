/*
 * Shows the page named by the link_url intent extra in a JavaScript-enabled web view. Before
 * loading, it builds cookie strings from request parameters and the session cookie, and writes
 * them into CookieManager. The JS bridge sends page actions to ShareCallback. Back first steps
 * through web history and closes only at the first page.
 */
package com.pelvara.mc.member.invitation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.pelvara.mc.chart.McWebView;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.main.BaseActivity;
import com.pelvara.mc.net.ParamsBuilder;
import com.pelvara.me.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvitationDetailWebViewActivity extends BaseActivity {

    private McWebView webView;
    Context context;
    private String linkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_detail_web_view);
        this.context = this;

        // initData must run before initViews, because initViews syncs the cookies list and loads
        // linkUrl.
        initData();
        initViews();
    }

    private List<String> cookies;

    private void initData() {
        this.linkUrl = getIntent().getStringExtra("link_url");

        cookies = new ArrayList<>();
        loadRequestParams();
    }

    private void loadRequestParams() {
        HashMap<String, String> params = new HashMap<>();

        // An empty map is passed, so any entries here come from buildParams itself.
        RequestParams myparams =
                ParamsBuilder.getInstance(context).buildParams(params);
        addParamsToCookies(myparams);

        // Parameter cookies are added first and session cookies after. Both go to the same URL, so
        // a session cookie with the same name replaces the earlier one.
        loadCookiesFromConfig();
    }

    private void loadCookiesFromConfig() {
        String cookie = UserSession.getInstance(context).getCookie();
        // For example, "sid=ab; uid=7" becomes "sid=ab" and "uid=7" after trim. A null cookie
        // would throw here.
        String[] arrays = cookie.split(";");
        for(int i=0;i<arrays.length;i++){
            cookies.add(arrays[i].trim());
        }
    }

    private void addParamsToCookies(RequestParams myparams) {
        // Each key=value segment of the params' string form becomes one cookie, so "uid=7&ver=3"
        // gives "uid=7" and "ver=3". The segments are not trimmed.
        String[] arrays = myparams.toString().split("&");
        for (int i = 0; i < arrays.length; i++) {
            cookies.add(arrays[i]);
        }
    }

    private void initViews(){
        actionBar.setTitle(getString(R.string.activity_title));
        actionBar.setLeftActionImageRes(R.drawable.icon_close_black);
        actionBar.setLeftActionListener(new BackClickListener(this));

        webView = (McWebView) findViewById(R.id.webview);
        webView.setCanTouch(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webView.setJsBridge(new ShareCallback(this), new Handler());
        // Cookies are written before loadUrl so the first page request already carries them.
        syncCookies(cookies);
        webView.loadUrl(linkUrl);
    }

    private void syncCookies(List<String> cookies) {
        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);
        for (String cookie : cookies) {
            // Every cookie is set for one fixed URL, whatever linkUrl is, so the page gets them
            // only if it falls under that URL's host and path.
            mCookieManager.setCookie("https://members.example/", cookie);
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrClose();
    }

    /**
     * Back pops one page of web history while there is any, and only finishes the activity at the
     * first page.
     */
    private void goBackOrClose() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            finish();
        }
    }

    /**
     * The close-button path ignores web history and uses the mirrored animation pair, applied
     * after finish.
     */
    final void closeWithAnimation() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
}
