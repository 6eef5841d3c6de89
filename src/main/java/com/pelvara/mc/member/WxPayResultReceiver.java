/*
 * Receives the WeChat payment result broadcast registered by PayForMemberActivity and routes it.
 * Code 0 triggers a server check of the stored order; anything else shows the failure dialog.
 */
package com.pelvara.mc.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxPayResultReceiver extends BroadcastReceiver {
    final PayForMemberActivity activity;

    WxPayResultReceiver(PayForMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals("action_wx_pay_result")) {
            // A missing extra yields -1 and is treated as a failure.
            int result = intent.getIntExtra("wx_pay_result_code", -1);
            //微信支付成功
            if (result == 0) {
                //查询订单支付结果
                if (activity.api != null && activity.orderId != null) {
                    // orderId is set by PaySubmitCallback; without it the server check is skipped
                    // and no dialog is shown.
                    activity.checkPaymentStatus(activity.orderId);
                }
            } else {
                activity.showPayResult(0, null);
            }
        }
    }
}
