package com.pelvara.mc.chart;

import android.view.View;

/**
 * Dialog confirm listener
 */
class ChartDialogConfirmListener implements View.OnClickListener {

    final ChartFragment fragment;

    ChartDialogConfirmListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Data loading starts first, then infoPopup is dismissed unconditionally, so it must be
        // set.
        fragment.loadChartData();
        fragment.infoPopup.dismiss();
    }
}
