/*
 * Receives WeChat callbacks: handleIntent hands each launching intent to onReq or onResp. A pay
 * response is passed on as the result-code extra of an app-local broadcast, and then the screen
 * closes.
 */
package com.pelvara.mc.sharesdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat app returns here (as <package>.wxapi.WXPayEntryActivity) after a payment; the outcome
 * goes to the pay page as broadcast "action_wx_pay_result" (PayForMemberActivity's WxPayResultReceiver).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent in step when the activity is reused for a later
        // callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // setPackage keeps the broadcast inside this app.
            Intent result = new Intent("action_wx_pay_result").setPackage(getPackageName());
            result.putExtra("wx_pay_result_code", resp.errCode);
            sendBroadcast(result);
        }
        // Any response, pay or not, closes this screen.
        finish();
    }
}
