/*
 * Tracks search box edits for ChartFilterDialog, updating its text flag, its icon and its
 * listener.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

class SearchTextWatcher implements TextWatcher {

    final ChartFilterDialog popup;
    final ImageView clearIcon;

    SearchTextWatcher(ChartFilterDialog popup, ImageView clearIcon) {
        this.popup = popup;
        this.clearIcon = clearIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String newText = s.toString();
        popup.hasSearchText = !newText.isEmpty();
        clearIcon.setVisibility(popup.hasSearchText ? View.VISIBLE : View.GONE);

        if (popup.filterListener != null) {
            // Reports before lastText is overwritten, so typing b after a gives (a, ab). lastText
            // is still updated when no listener is set.
            popup.filterListener.onTextChanged(popup.lastText, s.toString());
        }

        popup.lastText = newText;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
