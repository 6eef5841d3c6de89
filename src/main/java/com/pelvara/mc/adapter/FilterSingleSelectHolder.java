/*
 * Holds a filter row's value and tip labels, found once when FilterSingleSelectAdapter inflates
 * the row.
 */
package com.pelvara.mc.adapter;

import android.widget.TextView;

class FilterSingleSelectHolder {

    final FilterSingleSelectAdapter adapter;

    TextView valueView;
    TextView tipView;

    FilterSingleSelectHolder(FilterSingleSelectAdapter adapter) {
        this.adapter = adapter;
    }
}
