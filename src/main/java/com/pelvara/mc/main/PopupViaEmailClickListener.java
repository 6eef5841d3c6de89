package com.pelvara.mc.main;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.pelvara.mc.main.login.EmailCheckActivity;

class PopupViaEmailClickListener implements View.OnClickListener {
  final UsernameLoginFragment fragment;
  final PopupWindow popupWindow;

  PopupViaEmailClickListener(UsernameLoginFragment fragment, PopupWindow popupWindow) {
    this.fragment = fragment;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    // Dismissed before leaving so the popup is not still showing on return.
    popupWindow.dismiss();
    Intent intent = new Intent(fragment.getActivity(),
        EmailCheckActivity.class);
    fragment.startActivity(intent);
  }
}
