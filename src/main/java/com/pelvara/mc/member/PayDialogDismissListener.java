/*
 * Click handler that closes a PayResultDialog. onClick only calls dismiss on the dialog given at
 * construction; the activity reference is stored but not read.
 */
package com.pelvara.mc.member;

import android.view.View;

class PayDialogDismissListener implements View.OnClickListener {
    final PayForMemberActivity activity;
    final PayResultDialog dialog;
    PayDialogDismissListener(PayForMemberActivity activity,PayResultDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
