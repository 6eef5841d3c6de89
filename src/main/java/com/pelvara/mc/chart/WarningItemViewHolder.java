/*
 * Holds the name, info, switch and separator views of one warning row, so WarningListAdapter can
 * reuse an inflated row without looking those views up again.
 */
package com.pelvara.mc.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for warning list items
 */
class WarningItemViewHolder {

    final ChartWarningSettingActivity activity;
    TextView nameView;
    TextView infoView;
    ImageView switchView;
    View separatorView;

    WarningItemViewHolder(ChartWarningSettingActivity activity) {
        this.activity = activity;
    }
}
