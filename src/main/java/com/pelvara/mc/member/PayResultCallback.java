/*
 * Handles the payment-result response by hiding the loading indicator on both success and failure.
 * When the JSON has pay_result, it passes a result code and deadline to activity.showPayResult.
 */
package com.pelvara.mc.member;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

class PayResultCallback implements ResponseCallback {
    final PayForMemberActivity activity;
    PayResultCallback(PayForMemberActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(String requestTag, JsonObject json) {
        LoadingUtils.dismiss();

        // A response without pay_result only hides the loading indicator.
        if(json.has("pay_result")){
            int payResult =json.get("pay_result").getAsInt();
            // This read happens before pay_result is checked, so vip_deadline must be present even
            // on failure. Gson's get returns null for a missing key, which throws here.
            long deadline =json.get("vip_deadline").getAsLong();

            // Only 1 counts as success and passes memberType + 1 (memberType 0 gives 1). Every
            // other value passes 0 and null.
            if(payResult == 1){
                activity.showPayResult(
                        activity.memberType + 1, deadline);
            } else {
                activity.showPayResult(0,null);
            }
        }
    }

    @Override
    public void onFailure(String requestTag, String errormsg) {
        LoadingUtils.dismiss();
    }
}
