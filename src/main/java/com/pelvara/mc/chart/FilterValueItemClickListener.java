/*
 * Handles a tap in a numeric value filter list. The "all" row clears the selected values and
 * applies the change right away. Any other row opens an input dialog: the last row gets two inputs
 * and the others get one. The popup is closed in every case.
 */
package com.pelvara.mc.chart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvara.mc.model.filter.ValueFilterModel;
import com.pelvara.mc.widgets.datetimefilter.ChartFilterDialog;
import com.pelvara.me.R;

import java.util.ArrayList;

class FilterValueItemClickListener implements AdapterView.OnItemClickListener {
    private final ChartFilterActivity activity;
    private final ValueFilterModel model;
    private final ChartFilterDialog popup;
    private final ArrayList items;

    FilterValueItemClickListener(ChartFilterActivity activity, ValueFilterModel model, ChartFilterDialog popup, ArrayList items) {
        this.activity = activity;
        this.model = model;
        this.popup = popup;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 全部
        if (model.isShowAll() && position == 0) {
            // Position 0 with bounds 0.0 and 0.0 is what marks the "all" choice in the model.
            model.setSelectedValues(0, 0.0, 0.0);
            activity.adapter.setModels(activity.chart.getFilterList());
            popup.dismiss();
            activity.applyFilterChange(model);
            return;
        }
        // 可定制
        TextView title = (TextView) view.findViewById(R.id.chart_filter_range_value);
        // The dialog title joins the model name and the row text with a space.
        String capturedModelName = model.getName() + " " + title.getText().toString();

        TextView tipTextView = (TextView) view.findViewById(R.id.chart_filter_range_tip);
        String modelTip = tipTextView.getText().toString();
        ArrayList<String> ranges = items;
        // The tip is split on "~" for the two-input dialog. For example, "a~b" gives {"a", "b"}.
        // The single-input dialog gets the whole tip.
        String[] tips = modelTip.split("~");

        // 两个输入框
        if (position == ranges.size() - 1) {
            activity.showBetweenDialog(model, position, capturedModelName, tips);
        } else {
            // 一个对话框
            activity.showRangeInputDialog(model, position, capturedModelName, modelTip);
        }
        popup.dismiss();
    }
}
