/*
 * Click handler that only hides the table fragment's tip view and takes no other retry action.
 */
package com.pelvara.mc.chart;

import android.view.View;

class TableRetryClickListener implements View.OnClickListener {

    final TableFragment chartFragment;

    TableRetryClickListener(TableFragment chartFragment) {
        this.chartFragment = chartFragment;
    }

    @Override
    public void onClick(View v) {
        chartFragment.tipHelper.hide();
    }
}
