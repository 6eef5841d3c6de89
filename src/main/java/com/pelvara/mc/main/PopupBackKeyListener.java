package com.pelvara.mc.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses on any Back event, down or up; other keys pass through unconsumed.
 */
class PopupBackKeyListener implements View.OnKeyListener {
  final UsernameLoginFragment fragment;
  final PopupWindow popupWindow;

  PopupBackKeyListener(UsernameLoginFragment fragment, PopupWindow popupWindow) {
    this.fragment = fragment;
    this.popupWindow = popupWindow;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    boolean handled = false;
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      popupWindow.dismiss();
      handled = true;

    }
    return handled;
  }
}
