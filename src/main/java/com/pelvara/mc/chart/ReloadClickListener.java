/*
 * Starts a drill-down at the fragment's currently selected x index when its view is clicked.
 */
package com.pelvara.mc.chart;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final ChartFragment fragment;

    ReloadClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.drillDown(fragment.selectedXIndex);
    }
}
