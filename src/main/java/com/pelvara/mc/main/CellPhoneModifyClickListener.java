package com.pelvara.mc.main;

import android.content.Intent;
import android.view.View;

import com.pelvara.mc.cellphone.CellPhoneModifyActivity;
import com.pelvara.me.R;

class CellPhoneModifyClickListener implements View.OnClickListener {
  final SideMenu host;

  CellPhoneModifyClickListener(SideMenu host) {
    this.host = host;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(host.activity, CellPhoneModifyActivity.class);
    host.activity.startActivity(intent);
    // Same slide-in-from-right transition as the other screens opened from the side menu; it must
    // follow startActivity.
    host.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
  }
}
