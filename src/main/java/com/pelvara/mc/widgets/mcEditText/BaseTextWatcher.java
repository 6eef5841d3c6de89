/*
 * Forwards only the during-change callback of a text watcher to the edit text's hook; the before
 * and after callbacks do nothing.
 */
package com.pelvara.mc.widgets.mcEditText;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands every text change of an MCBaseEditText to its onTextChanged hook.
 */
class BaseTextWatcher implements TextWatcher {

    final MCBaseEditText editText;

    BaseTextWatcher(MCBaseEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the new text is passed; the changed range is dropped.
        editText.onTextChanged(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
