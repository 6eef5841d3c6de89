/*
 * Caches a filter row's value and tip labels so FilterListAdapter finds them once per inflated
 * row.
 */
package com.pelvara.mc.adapter;

import android.widget.TextView;

class FilterListHolder {

    final FilterListAdapter adapter;

    TextView valueView;
    TextView tipView;

    FilterListHolder(FilterListAdapter adapter) {
        this.adapter = adapter;
    }
}
