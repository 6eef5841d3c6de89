/*
 * Hides the search box's soft keyboard whenever the result list's scroll state changes; changes in
 * scroll position alone are ignored.
 */
package com.pelvara.mc.main;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.pelvara.mc.widgets.mcEditText.MCClearEditText;

class SearchScrollListener implements AbsListView.OnScrollListener {


    final SearchActivity activity;
    final MCClearEditText editText;

    SearchScrollListener(SearchActivity activity, MCClearEditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // The HIDE_NOT_ALWAYS flag leaves a keyboard that was shown with SHOW_FORCED on screen.
        activity.inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
