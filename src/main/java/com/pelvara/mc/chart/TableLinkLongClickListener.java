/*
 * Long-click handler for a table link cell. It opens a popup menu anchored at the link text and
 * inflated from the link menu resource. The menu's choices go to TableLinkMenuListener, which
 * reads this holder's URL and fragment.
 */
package com.pelvara.mc.chart;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelvara.me.R;

class TableLinkLongClickListener implements View.OnLongClickListener {

    final TableChartFragment chart;
    final TextView anchorView;
    final String linkUrl;

    TableLinkLongClickListener(TableChartFragment chart, TextView anchorView, String linkUrl) {
        this.chart = chart;
        this.anchorView = anchorView;
        this.linkUrl = linkUrl;
    }

    @Override
    public boolean onLongClick(View v) {
        // The popup is built from the fragment's activity, so the fragment must be attached when
        // the long press arrives.
        PopupMenu popup = new PopupMenu(chart.getActivity(), anchorView);
        popup.inflate(R.menu.table_link_popup_window);
        popup.setOnMenuItemClickListener(new TableLinkMenuListener(this));
        popup.show();
        // Returning true consumes the long press, so no normal click is delivered afterwards.
        return true;
    }
}
