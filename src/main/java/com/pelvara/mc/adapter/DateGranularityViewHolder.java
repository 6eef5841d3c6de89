package com.pelvara.mc.adapter;

import android.widget.TextView;

/**
 * Caches the two text views of a date granularity row, so recycled rows skip findViewById.
 */
class DateGranularityViewHolder {
    final DateGranularityAdapter owner;
    TextView nameView;
    TextView selectedView;

    DateGranularityViewHolder(DateGranularityAdapter dateGranularityAdapter) {
        owner = dateGranularityAdapter;
    }
}
