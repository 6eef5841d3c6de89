/*
 * Handles the server's answer to submitOrder. It stores the order id and starts the SDK matching
 * payChannel, using param_str as the Alipay order string or param_dict as the WeChat request
 * fields. Each missing key shows the same order-error toast, but a missing order_id does not stop
 * the SDK launch. A failed request only dismisses the loading indicator.
 */
package com.pelvara.mc.member;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.me.R;

class PaySubmitCallback implements ResponseCallback {
    final PayForMemberActivity activity;

    PaySubmitCallback(PayForMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String url, JsonObject object) {
        LoadingUtils.dismiss();
        if (object.has("order_id")) {
            activity.orderId = object.get("order_id").getAsString();
        } else {
            Toast.makeText(activity, activity.getString(R.string.order_info_error), Toast.LENGTH_SHORT).show();
        }

        // payChannel was set by submitOrder before the request, so it is not null here.
        if (activity.payChannel.equals("alipay")) {
            if (object.has("param_str")) {
                String orderInfo = object.get("param_str").getAsString();
                activity.launchAlipay(orderInfo);
            } else {
                Toast.makeText(activity, activity.getString(R.string.order_info_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (object.has("param_dict")) {
                JsonObject param = object.get("param_dict").getAsJsonObject();
                activity.launchWxPay(param);
            } else {
                Toast.makeText(activity, activity.getString(R.string.order_info_error), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onFailure(String url, String error) {
        LoadingUtils.dismiss();
    }
}
