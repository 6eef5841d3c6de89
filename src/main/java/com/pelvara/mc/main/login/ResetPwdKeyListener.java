/*
 * Hardware Enter on the repeat-password field submits the form on key-down. Enter is consumed on
 * both down and up so the field doesn't act on it; other keys pass through.
 */
package com.pelvara.mc.main.login;

import android.view.KeyEvent;
import android.view.View;

class ResetPwdKeyListener implements View.OnKeyListener {
    final ResetPwdViaSMSActivity activity;

    ResetPwdKeyListener(ResetPwdViaSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                activity.submit();
                return true;
            }
            return false;
        }
        // Enter events other than key-down are consumed
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
