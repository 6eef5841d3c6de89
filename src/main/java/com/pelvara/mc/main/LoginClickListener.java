package com.pelvara.mc.main;

import android.view.View;

/**
 * The button runs the same validation path as pressing Enter or Done.
 */
class LoginClickListener implements View.OnClickListener {
  final UsernameLoginFragment fragment;

  LoginClickListener(UsernameLoginFragment fragment) {this.fragment = fragment;}

  @Override
  public void onClick(View v) {
    fragment.attemptLogin();
  }
}
