/*
 * Row tap handler for the add-fields list. It flips the row's checkbox and reapplies the
 * checkbox's skinned image. It then records the new state for the tapped bean in the activity and
 * refreshes the select-all box.
 */
package com.pelvara.mc.chart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.pelvara.mc.adapter.MultiSelectFilterAdapter;
import com.pelvara.mc.model.bean.AdvancedSortBean;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.me.R;

class SortItemClickListener implements AdapterView.OnItemClickListener {

    final TableChartAdSortActivity activity;
    final MultiSelectFilterAdapter adapter;

    SortItemClickListener(TableChartAdSortActivity activity,
                          MultiSelectFilterAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox selectBox = (CheckBox) view.findViewById(R.id.chart_filter_check_box);
        // A tap anywhere on the row toggles the box, so the new state is the opposite of the
        // current one.
        boolean select = !selectBox.isChecked();
        selectBox.setChecked(select);
        ViewSkinUtils.applyImageSrc(selectBox, R.drawable.filter_list_item_check_selector);
        AdvancedSortBean bean = (AdvancedSortBean) adapter.getItem(position);
        // indexOfOrAdd gives the bean an index, adding it if it is not yet known, before
        // setSelected uses that index.
        int index = activity.indexOfOrAdd(bean);
        activity.setSelected(index, selectBox.isChecked());
        activity.updateSelectAll();
    }
}
