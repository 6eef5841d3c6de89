/*
 * Select-all checkbox handler: it reads the checkbox state after the click and calls the
 * activity's selectAll or clearAll on the field list to match.
 */
package com.pelvara.mc.chart;

import android.view.View;

class SelectAllToggleListener implements View.OnClickListener {

    final TableChartAdSortActivity activity;

    SelectAllToggleListener(TableChartAdSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectAllCheckBox.isChecked()) {
            activity.selectAll(activity.fieldListView);
        } else {
            activity.clearAll(activity.fieldListView);
        }
    }
}
