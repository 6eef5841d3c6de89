/*
 * Click listener that opens the sort activity's add-fields dialog whenever its view is tapped.
 */
package com.pelvara.mc.chart;

import android.view.View;

class ApplyFilterListener implements View.OnClickListener {

    final TableChartAdSortActivity activity;

    ApplyFilterListener(TableChartAdSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showAddFieldsDialog();
    }
}
