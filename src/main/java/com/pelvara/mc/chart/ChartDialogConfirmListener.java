package com.pelvara.mc.chart;

import android.view.View;

/**
 * Listener for the sort row of the table info popup.
 */
class ChartDialogConfirmListener implements View.OnClickListener {

    final ChartFragment fragment;

    ChartDialogConfirmListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The advanced sort screen opens first, then infoPopup is dismissed unconditionally, so
        // it must be set.
        fragment.openChartAdvancedSort();
        fragment.infoPopup.dismiss();
    }
}
