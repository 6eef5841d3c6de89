package com.pelvara.mc.widgets.mcEditText;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Moves what is typed into the hidden field of an MCCaptchaView into its boxes, one character per
 * box, and empties the field again.
 */
class CaptchaTextWatcher implements TextWatcher {

    final MCCaptchaView captchaView;

    CaptchaTextWatcher(MCCaptchaView captchaView) {
        this.captchaView = captchaView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            return;
        }
        String text = s.toString();
        // Emptying the field calls this watcher again, with nothing left to move.
        captchaView.inputEditText.setText("");
        for (int i = 0; i < text.length(); i++) {
            captchaView.setText(String.valueOf(text.charAt(i)));
        }
    }
}
