/*
 * Click handler for the table's tip view: only the freeze-split mode reacts, switching the tip to
 * the ordering tip and opening advanced sort, and other modes ignore the click.
 */
package com.pelvara.mc.chart;

import android.view.View;

class TableFreezeClickListener implements View.OnClickListener {

    final TableFragment chartFragment;
    final int mode;

    TableFreezeClickListener(TableFragment chartFragment, int mode) {
        this.chartFragment = chartFragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == TableFragment.TIP_FREEZE_SPLIT) {
            chartFragment.bindTipView(TableFragment.TIP_ORDER);
            chartFragment.openAdvancedSort();
        }
    }
}
