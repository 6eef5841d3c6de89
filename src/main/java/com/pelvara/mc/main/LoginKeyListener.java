package com.pelvara.mc.main;

import android.view.KeyEvent;
import android.view.View;

/**
 * Consumes Enter key-down to log in, and the key-up of every key except Back; Back is never
 * consumed.
 */
class LoginKeyListener implements View.OnKeyListener {
  final UsernameLoginFragment fragment;

  LoginKeyListener(UsernameLoginFragment fragment) {this.fragment = fragment;}

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    boolean handled = false;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        break;

      default:
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_ENTER) {
            fragment.attemptLogin();
            handled = true;
          }
        } else {
          handled = true;
        }
    }
    return handled;
  }
}
