/*
 * Applies the freeze popup's choice to the table fragment. Splitting shows a loading indicator,
 * queues its dismissal and the description 3000 ms later, sets the split at the chosen column and
 * narrows the left table to the header's edge. Dismissing removes the split and lets the table
 * fill its parent. Both paths refresh the filter label.
 */
package com.pelvara.mc.chart;

import android.os.Handler;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

class TableFreezeMenuListener implements PopupMenu.OnMenuItemClickListener {

    final TableFreezeLongClickListener freezeListener;
    final int columnIndex;

    TableFreezeMenuListener(TableFreezeLongClickListener freezeListener, int columnIndex) {
        this.freezeListener = freezeListener;
        this.columnIndex = columnIndex;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.table_freeze_split: {
                LoadingUtils.show(freezeListener.chartFragment.getActivity(), true);
                new Handler().postDelayed(new FreezeDelayRunnable(this), 3000);
                // Choosing the last column calls disableSplit with the same argument as the
                // dismiss path, instead of enableSplit.
                if (columnIndex == freezeListener.chartFragment.columnCount - 1) {
                    freezeListener.chartFragment.disableSplit(1);
                } else {
                    freezeListener.chartFragment.enableSplit(columnIndex, 3);
                }
                int i[] = new int[2];
                freezeListener.headerView.getLocationOnScreen(i);
                // The split x is the header's right edge on screen minus 8 dp; a header at x 100
                // that is 200 px wide, where 8 dp is 24 px, gives 276.
                int splitX = i[0] + freezeListener.headerView.getWidth() - (int) Utils.convertDpToPixel(8);
                freezeListener.chartFragment.setTableWidth(splitX);
                freezeListener.chartFragment.updateFilterLabel();
                break;
            }
            case R.id.table_freeze_dismiss_split: {
                freezeListener.chartFragment.disableSplit(1);
                freezeListener.chartFragment.setTableWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                freezeListener.chartFragment.updateFilterLabel();
                break;
            }
        }
        return true;
    }
}
