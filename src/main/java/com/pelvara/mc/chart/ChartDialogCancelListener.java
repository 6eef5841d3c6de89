package com.pelvara.mc.chart;

import android.view.View;

/**
 * Dialog cancel listener
 */
class ChartDialogCancelListener implements View.OnClickListener {

    final ChartFragment fragment;

    ChartDialogCancelListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Cancel redraws the current view instead of loading data, then closes infoPopup.
        fragment.refreshChartView();
        fragment.infoPopup.dismiss();
    }
}
