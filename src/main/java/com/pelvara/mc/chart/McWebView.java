/*
 * WebView for chart rendering that ignores touches until enabled and calls into page scripts by
 * loading javascript: URLs. Each call becomes __BDP_CALL_JS__('method','parameter') with the
 * parameter escaped for a single-quoted string. A JSON callback and a Handler can be attached for
 * script results.
 */
package com.pelvara.mc.chart;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 自定义webview，可设置jsBridge和handler处理js的回调。
 */
public class McWebView extends WebView {

    public final String className = McWebView.class.getName();
    public final String jsCallFunction = "__BDP_CALL_JS__"; //对应js中的方法

    /**
     * Starts false, so a new view consumes no touches until setCanTouch(true).
     */
    private boolean touchEnabled;
    JsonResultCallback jsBridge;
    Handler callbackHandler;

    public McWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    public McWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public McWebView(Context context) {
        super(context);
        initWebView();
    }

    private void initWebView() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setWebViewClient(new BdpUrlWebViewClient(this));
        setFocusable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            return super.onTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so it goes to the parent.
        return false;
    }

    /**
     * 设置webview是否可以接受touch
     */
    public void setCanTouch(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        setFocusable(touchEnabled);
    }

    private String buildJsCall(String parameter, String method) {
        StringBuffer stringBuffer = new StringBuffer();
        // Backslashes are doubled first, so the backslashes added by the later escapes are not
        // doubled again. For example, a'b becomes a\'b. The method name is inserted without
        // escaping.
        String replace0 = parameter.replaceAll("\\\\", "\\\\\\\\");
        String replace1 = replace0.replaceAll("'", "\\\\'");
        String replace2 = replace1.replaceAll("\"", "\\\\\"");
        String replace3 = replace2.replaceAll("<", "\\\\<");
        String replace4 = replace3.replaceAll(">", "\\\\>");

        stringBuffer.append("javascript:").append(jsCallFunction).append("(").append("'").append(method).append("'")
                .append(",")
                .append("'").append(replace4).append("'").append(")");
        return stringBuffer.toString();
    }

    /**
     * 通过__BDP_CALL_JS__调用js中的方法并传递数据。
     */
    public void callJs(String parameter, String method) {
        loadUrl(buildJsCall(parameter, method));
    }

    public void loadChartData(String json) {
        callJs(json, "setChartData");
    }

    public void setJsBridge(JsonResultCallback jsBridge, Handler callbackHandler) {
        this.jsBridge = jsBridge;
        this.callbackHandler = callbackHandler;
    }
}
