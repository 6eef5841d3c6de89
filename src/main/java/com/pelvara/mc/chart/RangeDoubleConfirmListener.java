/*
 * Reads a lower and an upper bound from a two-input dialog and stores them at the given position
 * of a value filter. After storing, it refreshes the filter list, closes the dialog and applies
 * the change.
 */
package com.pelvara.mc.chart;

import android.view.View;

import com.pelvara.mc.model.filter.ValueFilterModel;
import com.pelvara.mc.widgets.datetimefilter.InputDialog;

class RangeDoubleConfirmListener implements View.OnClickListener {
    private final ChartFilterActivity activity;
    private final InputDialog dialog;
    private final ValueFilterModel model;
    private final int position;

    RangeDoubleConfirmListener(ChartFilterActivity activity, InputDialog dialog, ValueFilterModel model, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String left = dialog.getPrimaryText();
        String right = dialog.getSecondaryText();
        // Both texts must parse as numbers. Otherwise the input is rejected and nothing
        // is stored.
        double leftValue;
        double rightValue;
        try {
            leftValue = Double.parseDouble(left);
            rightValue = Double.parseDouble(right);
        } catch (NumberFormatException e) {
            // Returning before dismiss keeps the dialog open. For example, "5" and "abc" leave it
            // showing with nothing changed.
            return;
        }
        model.setSelectedValues(position, leftValue, rightValue);
        // The list is refreshed from the updated model before the dialog closes and the change is
        // applied.
        activity.adapter.setModels(activity.chart.getFilterList());
        dialog.dismiss();
        activity.applyFilterChange(model);
    }
}
