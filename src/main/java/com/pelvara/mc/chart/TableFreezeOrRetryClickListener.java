/*
 * Click handler that acts on the mode it was built with: freeze-split switches the tip to the
 * ordering tip and opens advanced sort, while every other mode hides the tip.
 */
package com.pelvara.mc.chart;

import android.view.View;

class TableFreezeOrRetryClickListener implements View.OnClickListener {

    final TableFragment chartFragment;
    final int mode;

    TableFreezeOrRetryClickListener(TableFragment chartFragment, int mode) {
        this.chartFragment = chartFragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == TableFragment.TIP_FREEZE_SPLIT) {
            chartFragment.bindTipView(TableFragment.TIP_ORDER);
            chartFragment.openAdvancedSort();
        } else {
            chartFragment.tipHelper.hide();
        }
    }
}
