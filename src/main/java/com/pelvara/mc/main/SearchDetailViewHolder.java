/*
 * Holds a detail row's inflated views, so SearchDetailAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.pelvara.mc.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class SearchDetailViewHolder {
    final SearchDetailActivity activity;
    LinearLayout container;

    TextView titleView;
    TextView detailView;

    View separatorView;

    SearchDetailViewHolder(SearchDetailActivity activity) {
        this.activity = activity;
    }

}
