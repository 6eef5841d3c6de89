/*
 * Reverses a row's deletion when its undo button is clicked, after first reporting the click to
 * the adapter's selection handler.
 */
package com.pelvara.mc.adapter;

import android.view.View;

import com.pelvara.mc.model.ChartModel;

class ChartUndoClickListener implements View.OnClickListener {
    final ChartEditAdapter adapter;

    ChartUndoClickListener(ChartEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.selectionHandler.onViewClick(view);

        View rowView = adapter.rowOf(view);
        // The row tag holds the model set in getView, so clearing deleted here makes the next bind
        // show the row normally.
        ChartModel model = ((ChartModel) rowView.getTag());
        model.deleted = false;

        View topView = rowView.findViewWithTag("TopView");
        adapter.headerRef.restoreView(topView);
    }
}
