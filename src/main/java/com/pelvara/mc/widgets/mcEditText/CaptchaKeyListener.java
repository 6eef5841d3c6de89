/*
 * Turns a delete key press on the captcha's hidden input into clearing the last filled box.
 */
package com.pelvara.mc.widgets.mcEditText;

import android.view.KeyEvent;
import android.view.View;

class CaptchaKeyListener implements View.OnKeyListener {

        final MCCaptchaView captchaView;

        CaptchaKeyListener(MCCaptchaView captchaView) {
            this.captchaView = captchaView;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            boolean isBackspace = false;
            // Only the key-down of KEYCODE_DEL is consumed by returning true; its key-up and every
            // other key return false, so the EditText handles them as usual.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                captchaView.removeLastChar();
                isBackspace = true;
            }
            return isBackspace;
        }
    }
