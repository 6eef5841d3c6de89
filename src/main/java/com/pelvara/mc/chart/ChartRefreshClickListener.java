/*
 * On any click, opens the fragment's warning settings; the clicked view is not used.
 */
package com.pelvara.mc.chart;

import android.view.View;

/**
 * Click listener that opens the warning settings
 */
class ChartRefreshClickListener implements View.OnClickListener {

    final ChartFragment fragment;

    ChartRefreshClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openWarningSettings();
    }
}
