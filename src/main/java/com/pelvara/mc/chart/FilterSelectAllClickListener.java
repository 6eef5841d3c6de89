/*
 * Handles a click on the popup's selection check box. It clears the search text and then either
 * applies the selected labels or resets the list to all labels, depending on the box's state after
 * the click.
 */
package com.pelvara.mc.chart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mc.adapter.FilterMultiSelectAdapter;
import com.pelvara.mc.widgets.datetimefilter.ChartFilterDialog;

class FilterSelectAllClickListener implements View.OnClickListener {
    private final ChartFilterActivity activity;
    private final CheckBox checkBox;
    private final ChartFilterDialog popup;
    private final ListView listView;
    private final FilterMultiSelectAdapter adapter;
    private final FilterModel model;

    FilterSelectAllClickListener(ChartFilterActivity activity, CheckBox checkBox, ChartFilterDialog popup, ListView listView, FilterMultiSelectAdapter adapter, FilterModel model) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.popup = popup;
        this.listView = listView;
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The state is read before clearSearchText and set again afterward, so the box keeps the
        // clicked state whatever clearing the text does to it.
        boolean isCheck = checkBox.isChecked();
        popup.clearSearchText();
        if (isCheck) {
            checkBox.setChecked(true);
            activity.applySelectedLabels(listView, adapter, model);
        } else {
            checkBox.setChecked(false);
            activity.resetToAllLabels(listView, adapter, model);
        }
    }
}
