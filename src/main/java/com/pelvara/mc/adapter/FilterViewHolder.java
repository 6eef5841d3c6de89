/*
 * Caches a filter row's two text views for reuse by FilterAdapter.getView.
 */
package com.pelvara.mc.adapter;

import android.widget.TextView;

class FilterViewHolder {
    final FilterAdapter owner;
    TextView nameView;
    TextView selectedView;

    FilterViewHolder(FilterAdapter filterAdapter) {
        owner = filterAdapter;
    }
}
