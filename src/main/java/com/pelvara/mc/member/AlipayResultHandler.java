/*
 * Turns the raw Alipay SDK result posted by AlipayRunnable into the next step of the payment flow,
 * on the thread that created the handler. A success status leads to a server-side payment check
 * through PayForMemberActivity.checkPaymentStatus, using the order number read back from the SDK's
 * result JSON. Any other status shows the failure dialog directly.
 */
package com.pelvara.mc.member;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

class AlipayResultHandler extends Handler {
    final PayForMemberActivity activity;

    AlipayResultHandler(PayForMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message code 1 is the only one AlipayRunnable sends; other codes are ignored.
            case 1:
                @SuppressWarnings("unchecked")
                AlipayResult payResult = new AlipayResult(
                        (Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    try {
                        Gson gson = new Gson();
                        JsonObject o = gson.fromJson(resultInfo, JsonObject.class);
                        // The order number comes from the SDK's own result text, not from
                        // activity.orderId. A missing key or malformed JSON throws and is only
                        // printed, so no dialog appears in that case.
                        String orderId = o.get("alipay_trade_app_pay_response").getAsJsonObject().get("out_trade_no").getAsString();
                        //查询支付结果
                        if (activity.api != null) {
                            activity.checkPaymentStatus(orderId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.showPayResult(0, null);
                }
                break;
            default:
                break;
        }
    }
}
