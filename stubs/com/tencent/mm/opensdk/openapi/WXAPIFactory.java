// Stand-in for the WeChat SDK's factory. No WeChat app exists here, so the handle answers that
// WeChat is not installed and sends no request: no order is ever paid through it. handleIntent
// hands on the response that an intent to this app's WeChat entry page carries (extras
// "wx_resp_type" and "wx_resp_code"); only the WeChat app, absent here, would send one.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("wx_resp_type")) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra("wx_resp_type", 0), intent.getIntExtra("wx_resp_code", -1)));
                return true;
            }
        };
    }
}
