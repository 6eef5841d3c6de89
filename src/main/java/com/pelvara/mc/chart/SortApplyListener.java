/*
 * Applies the add-fields dialog: it rebuilds the activity's advancedSortBeans from the selected
 * indexes into allSortBeans, then refreshes the views and closes the dialog.
 */
package com.pelvara.mc.chart;

import android.view.View;

import com.pelvara.mc.model.bean.AdvancedSortBean;

class SortApplyListener implements View.OnClickListener {

    final TableChartAdSortActivity activity;

    SortApplyListener(TableChartAdSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.advancedSortBeans.clear();
        for (int i = 0; i < activity.selectedIndexes.size(); i++) {
            Integer index = activity.selectedIndexes.get(i);
            AdvancedSortBean bean = activity.allSortBeans.get(index);
            // A bean selected more than once is added only once, and each added bean has its
            // deleted mark reset to false.
            if (!activity.advancedSortBeans.contains(bean)) {
                bean.deleted = false;
                activity.advancedSortBeans.add(bean);
            }
        }
        activity.initViews();
        activity.addFieldsDialog.dismiss();
    }
}
