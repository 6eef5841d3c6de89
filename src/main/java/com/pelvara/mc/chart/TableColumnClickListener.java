/*
 * Binds one table column's index to a click handler, so tapping that column asks the table
 * fragment to drill down on it.
 */
package com.pelvara.mc.chart;

import android.view.View;

class TableColumnClickListener implements View.OnClickListener {

    final TableFragment chartFragment;
    final int columnIndex;

    TableColumnClickListener(TableFragment chartFragment, int columnIndex) {
        this.chartFragment = chartFragment;
        this.columnIndex = columnIndex;
    }

    @Override
    public void onClick(View v) {
        chartFragment.drillDown(columnIndex);
    }
}
