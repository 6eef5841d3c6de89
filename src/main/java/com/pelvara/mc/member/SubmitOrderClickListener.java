/*
 * Starts order submission for the currently selected package and channel when the pay button is
 * clicked.
 */
package com.pelvara.mc.member;

import android.view.View;

class SubmitOrderClickListener implements View.OnClickListener {
    final PayForMemberActivity activity;

    SubmitOrderClickListener(PayForMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitOrder();
    }
}
