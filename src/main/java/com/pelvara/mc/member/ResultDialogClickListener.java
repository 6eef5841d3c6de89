/*
 * Handles the right button of the payment result dialog, where action is the result level. 0 means
 * failure and triggers a retry; any other value opens the main screen with an
 * action_update_user_info request. Either way the dialog is dismissed.
 */
package com.pelvara.mc.member;

import android.content.Intent;
import android.view.View;

import com.pelvara.mc.main.MainActivity;
import com.pelvara.me.R;

class ResultDialogClickListener implements View.OnClickListener {
    final PayForMemberActivity activity;
    final int action;
    final PayResultDialog dialog;

    ResultDialogClickListener(PayForMemberActivity activity, int action, PayResultDialog dialog) {
        this.activity = activity;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (action == 0) {
            // With a known channel, the same SDK is relaunched with the stored parameters and no
            // new order; otherwise a new order is submitted.
            if (activity.payChannel != null) {
                if (activity.payChannel.equals("alipay")){
                    activity.launchAlipay(activity.alipayOrderInfo);
                }else{
                    activity.launchWxPay(activity.wxPayParams);
                }
            } else {
                activity.submitOrder();
            }
            dialog.dismiss();
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("action", "action_update_user_info");
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            dialog.dismiss();
        }
    }
}
