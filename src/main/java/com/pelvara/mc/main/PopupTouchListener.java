package com.pelvara.mc.main;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.pelvara.me.R;

/**
 * Closes the popup on a touch above the selector list.
 */
class PopupTouchListener implements View.OnTouchListener {
  final UsernameLoginFragment fragment;
  final PopupWindow popupWindow;

  PopupTouchListener(UsernameLoginFragment fragment, PopupWindow popupWindow) {
    this.fragment = fragment;
    this.popupWindow = popupWindow;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // dismiss when touching above the selector list
    int height = v.findViewById(R.id.bottom_selector_list).getTop();
    int y = (int) event.getY();
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (y < height) {
        popupWindow.dismiss();
      }
    }
    // Consumes every touch that reaches the root, whether or not it dismissed.
    return true;
  }
}
