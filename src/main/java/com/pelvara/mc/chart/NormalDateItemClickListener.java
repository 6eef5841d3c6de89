/*
 * Handles a tap in a single-choice date filter list. The custom time row opens a TimeFilterDialog,
 * which CustomTimeConfirmListener later confirms. Any other row selects one label and confirms it
 * at once. activity and model are package-visible because CustomTimeConfirmListener reads them
 * through this listener.
 */
package com.pelvara.mc.chart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvara.mc.model.filter.NormalDateFilterModel;
import com.pelvara.mc.widgets.datetimefilter.ChartFilterDialog;
import com.pelvara.mc.widgets.datetimefilter.TimeFilterDialog;
import com.pelvara.me.R;

class NormalDateItemClickListener implements AdapterView.OnItemClickListener {
    final ChartFilterActivity activity;
    final NormalDateFilterModel model;
    private final ChartFilterDialog popup;

    NormalDateItemClickListener(ChartFilterActivity activity, NormalDateFilterModel model, ChartFilterDialog popup) {
        this.activity = activity;
        this.model = model;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView title = (TextView) view.findViewById(R.id.chart_filter_range_value);
        String value = title.getText().toString();
        if (value.equals(NormalDateFilterModel.getCustomTimeTitle())) {
            // The dialog is prefilled with the model's current custom time and stored in
            // activity.dialog.
            TimeFilterDialog timeFilterDialog = new TimeFilterDialog(activity.context, model.getCustomTime());
            timeFilterDialog.setTitleText(activity.context.getString(R.string.chart_filter_customize_time));
            timeFilterDialog.setConfirmClickListener(new CustomTimeConfirmListener(this, timeFilterDialog));
            timeFilterDialog.show();
            activity.dialog = timeFilterDialog;
        } else {
            // 搜索输入法重新整理index值
            int realIndex = position;
            // While search text is shown, the position refers to the filtered list, so the index
            // is found from the row's label.
            if (popup.hasSearchTextValue()) {
                realIndex = activity.findOrAddLabel(value);
            }
            activity.setSingleSelection(realIndex, true);
            boolean isAll = model.isShowAll();
            // Only the unfiltered row 0 of a model that shows "all" counts as the all choice.
            isAll = isAll && position == 0 && !popup.hasSearchTextValue();
            activity.confirmSelection(isAll, model);
        }
        popup.dismiss();
    }
}
