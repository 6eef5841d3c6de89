/*
 * Long-pressing a table link shows a popup menu anchored to the link's text view; the menu's item
 * listener gets this object and reads the fragment and link address from it.
 */
package com.pelvara.mc.chart;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelvara.me.R;

class TableFragmentLinkLongClickListener implements View.OnLongClickListener {

    final TableFragment chartFragment;
    final TextView anchorView;
    final String linkUrl;

    TableFragmentLinkLongClickListener(TableFragment chartFragment, TextView anchorView, String linkUrl) {
        this.chartFragment = chartFragment;
        this.anchorView = anchorView;
        this.linkUrl = linkUrl;
    }

    @Override
    public boolean onLongClick(View v) {
        PopupMenu menu = new PopupMenu(chartFragment.getActivity(), anchorView);
        menu.inflate(R.menu.table_link_popup_window);
        menu.setOnMenuItemClickListener(new TableFragmentLinkMenuListener(this));
        menu.show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
