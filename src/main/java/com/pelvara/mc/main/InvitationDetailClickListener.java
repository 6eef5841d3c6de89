package com.pelvara.mc.main;

import android.view.View;

import com.pelvara.mc.member.invitation.InvitationDialog;

/** The invitation dialog's detail button: closes the dialog and opens the invitation page. */
class InvitationDetailClickListener implements View.OnClickListener {
  final SideMenu host;
  final InvitationDialog dialog;
  final String url;

  InvitationDetailClickListener(SideMenu host, InvitationDialog dialog, String url) {
    this.host = host;
    this.dialog = dialog;
    this.url = url;
  }

  @Override
  public void onClick(View v) {
    host.openInvitation(dialog, url);
  }
}
