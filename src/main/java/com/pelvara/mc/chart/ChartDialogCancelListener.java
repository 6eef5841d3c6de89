package com.pelvara.mc.chart;

import android.view.View;

/**
 * Listener for the description row of the table info popup.
 */
class ChartDialogCancelListener implements View.OnClickListener {

    final ChartFragment fragment;

    ChartDialogCancelListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the description, then closes infoPopup.
        fragment.openChartDescription();
        fragment.infoPopup.dismiss();
    }
}
