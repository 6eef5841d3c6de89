package com.pelvara.mc.main;

import android.content.Intent;
import android.view.View;

import com.pelvara.me.R;

class ResetPasswordClickListener implements View.OnClickListener {
  final SideMenu host;

  ResetPasswordClickListener(SideMenu host) {
    this.host = host;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(host.activity, ResetPasswordActivity.class);
    host.activity.startActivity(intent);
    // overridePendingTransition must follow startActivity; it applies to the transition just
    // started.
    host.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
  }
}
