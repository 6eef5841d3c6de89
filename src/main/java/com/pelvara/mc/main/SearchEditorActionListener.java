/*
 * On any editor action it trims the search field's text, writes it back and moves the cursor to
 * the end. It returns true, so the action counts as handled.
 */
package com.pelvara.mc.main;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pelvara.mc.widgets.mcEditText.MCClearEditText;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;
    final MCClearEditText editText;

    SearchEditorActionListener(SearchActivity activity, MCClearEditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String s = editText.getText().toString().trim();
        editText.setText(s);
        // Places the cursor after the trimmed text, for example at 3 for "abc".
        editText.setSelection(s.length());
        return true;
    }

}
