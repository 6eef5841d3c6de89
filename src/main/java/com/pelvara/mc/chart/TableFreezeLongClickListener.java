/*
 * Long-pressing a column header opens a popup whose menu depends on whether the table is already
 * split: dismiss-split when it is, split otherwise. A freeze menu listener handles the choice.
 */
package com.pelvara.mc.chart;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelvara.me.R;

class TableFreezeLongClickListener implements View.OnLongClickListener {

    final TableFragment chartFragment;
    final int startColumn;
    final int span;
    final TextView headerView;

    TableFreezeLongClickListener(TableFragment chartFragment, int startColumn, int span,
                                 TextView headerView) {
        this.chartFragment = chartFragment;
        this.startColumn = startColumn;
        this.span = span;
        this.headerView = headerView;
    }

    @Override
    public boolean onLongClick(View v) {
        // The target is the last column the header covers; a header starting at column 2 and
        // spanning 3 columns gives 2 + 3 - 1 = 4.
        int column = startColumn + span - 1;
        PopupMenu menu = new PopupMenu(chartFragment.getActivity(), headerView);
        if (chartFragment.splitMode) {
            menu.inflate(R.menu.table_freeze_dismiss_popup_window);
        } else {
            menu.inflate(R.menu.table_freeze_split_popup_window);
        }
        menu.setOnMenuItemClickListener(new TableFreezeMenuListener(this, column));
        menu.show();
        return true;
    }
}
