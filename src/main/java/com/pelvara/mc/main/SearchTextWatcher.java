/*
 * Delays the search while the user types: each change bumps the activity's pending counter,
 * records the trimmed query against it and clears the old results. A non-empty query replaces any
 * queued message 0 with a new one 300 ms later, so typing "a" then "ab" quickly delivers only
 * "ab". An empty query cancels the queued message and updates the empty state.
 */
package com.pelvara.mc.main;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString().trim();
        // positionMap maps each query to the counter value at the time it was typed; typing the
        // same query twice overwrites it with the newer value.
        activity.pendingCount++;
        activity.positionMap.put(query, activity.pendingCount);
        activity.clearResults();

        if (!"".equals(query)) {
            activity.handler.removeMessages(0);
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = query;
            activity.handler.sendMessageDelayed(msg, 300);
        } else {
            activity.handler.removeMessages(0);
            activity.updateEmptyState(query);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
