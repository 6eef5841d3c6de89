/*
 * Relays focus changes of an MCBaseEditText. It records the new state in the flag that onDraw
 * reads, runs the subclass hook, and then calls any listener the app set through
 * setOnFocusChangeListener.
 */
package com.pelvara.mc.widgets.mcEditText;

import android.view.View;

class BaseFocusChangeListener implements View.OnFocusChangeListener {

    final MCBaseEditText editText;

    BaseFocusChangeListener(MCBaseEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.editText.focused = hasFocus;
        this.editText.onFocusStateChanged(hasFocus);
        if (editText.focusChangeListener != null) {
            editText.focusChangeListener.onFocusChange(view, hasFocus);
        }
    }
}
