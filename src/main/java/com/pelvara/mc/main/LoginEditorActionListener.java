package com.pelvara.mc.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Returns false even after handling Done, so the IME's default handling still runs.
 */
class LoginEditorActionListener implements TextView.OnEditorActionListener {
  final UsernameLoginFragment fragment;

  LoginEditorActionListener(UsernameLoginFragment fragment) {this.fragment = fragment;}

  @Override
  public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
    switch (id) {
      case EditorInfo.IME_ACTION_DONE:// 用户输入完全，直接登录
        fragment.attemptLogin();
        break;
    }
    return false;
  }
}
