/*
 * Reads one number from an input dialog and stores it as both bounds at the given position of a
 * value filter. It then refreshes the filter list, closes the dialog and applies the change.
 */
package com.pelvara.mc.chart;

import android.view.View;

import com.pelvara.mc.model.filter.ValueFilterModel;
import com.pelvara.mc.widgets.datetimefilter.InputDialog;

class RangeSingleConfirmListener implements View.OnClickListener {
    private final ChartFilterActivity activity;
    private final InputDialog dialog;
    private final ValueFilterModel model;
    private final int position;

    RangeSingleConfirmListener(ChartFilterActivity activity, InputDialog dialog, ValueFilterModel model, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String value = dialog.getPrimaryText();
        // Empty or non-numeric text is rejected here, before anything is stored.
        double val;
        try {
            val = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            // The early return skips dismiss, so the dialog stays open for a corrected value.
            return;
        }
        // One value fills both bounds. For example, "42" stores (position, 42.0, 42.0).
        model.setSelectedValues(position, val, val);
        activity.adapter.setModels(activity.chart.getFilterList());
        dialog.dismiss();
        activity.applyFilterChange(model);
    }
}
