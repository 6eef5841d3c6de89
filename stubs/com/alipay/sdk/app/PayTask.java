// Stand-in for the Alipay SDK's PayTask, a billing service that cannot be had here: no payment is
// ever made, and every order answers unpaid (a failure status, never the app's "9000" success).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "no payment service here");
        return result;
    }
}
