/*
 * Submits the reset form when the keyboard's Done action fires on the repeat-password field; other
 * actions do nothing.
 */
package com.pelvara.mc.main.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ResetPwdEditorActionListener implements TextView.OnEditorActionListener {
    final ResetPwdViaSMSActivity activity;

    ResetPwdEditorActionListener(ResetPwdViaSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                activity.submit();
                break;
            default:
                break;
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
