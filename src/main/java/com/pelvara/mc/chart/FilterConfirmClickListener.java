/*
 * Confirms a multi-select filter popup. It decides whether the choice means "all", passes that
 * flag and the model to confirmSelection, and then closes the popup.
 */
package com.pelvara.mc.chart;

import android.view.View;

import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mc.widgets.datetimefilter.ChartFilterDialog;

class FilterConfirmClickListener implements View.OnClickListener {
    private final ChartFilterActivity activity;
    private final FilterModel model;
    private final ChartFilterDialog popup;

    FilterConfirmClickListener(ChartFilterActivity activity, FilterModel model, ChartFilterDialog popup) {
        this.activity = activity;
        this.model = model;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // 根据是否在第一项选中状态，全选/部分选中
        boolean isAllSelected = false;
        if (model.isShowAll()) {
            // The "all" flag is set only for models that show an all row. For example, an empty
            // selection or one that includes index 0 counts as all.
            if (activity.selectedIndexes.size() == 0 || activity.selectedIndexes.contains(0)) {
                isAllSelected = true;
            }
        }
        activity.confirmSelection(isAllSelected, model);
        popup.dismiss();
    }
}
