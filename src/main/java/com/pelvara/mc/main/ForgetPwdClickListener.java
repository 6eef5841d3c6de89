package com.pelvara.mc.main;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ForgetPwdClickListener implements View.OnClickListener {
  final UsernameLoginFragment fragment;

  ForgetPwdClickListener(UsernameLoginFragment fragment) {this.fragment = fragment;}

  @Override
  public void onClick(View v) {
    InputMethodManager imm = (InputMethodManager) fragment.context
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hides the keyboard before the popup opens so it does not cover the popup.
    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    fragment.showForgetPwdPopup();
  }
}
