/*
 * Left action-bar click handler that closes the invitation web page through closeWithAnimation,
 * even when the page has web history.
 */
package com.pelvara.mc.member.invitation;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final InvitationDetailWebViewActivity activity;
    BackClickListener(InvitationDetailWebViewActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.closeWithAnimation();
    }
}
