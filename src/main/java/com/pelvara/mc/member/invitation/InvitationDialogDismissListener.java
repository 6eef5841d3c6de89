/*
 * Click handler for the invitation dialog's close icon; it only dismisses that dialog.
 */
package com.pelvara.mc.member.invitation;

import android.view.View;

class InvitationDialogDismissListener implements View.OnClickListener {
    final InvitationDialog dialog;

    InvitationDialogDismissListener(InvitationDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
