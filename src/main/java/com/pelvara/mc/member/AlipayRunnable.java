/*
 * Runs one Alipay payment on a worker thread started by launchAlipay, because payV2 blocks until
 * the payment UI returns. It then hands the result map to the activity's handler as message code
 * 1.
 */
package com.pelvara.mc.member;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class AlipayRunnable implements Runnable {
    final PayForMemberActivity activity;
    final String orderInfo;

    AlipayRunnable(PayForMemberActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(orderInfo, true);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        if (activity.alipayHandler != null) {
            activity.alipayHandler.sendMessage(msg);
        }
    }
}
