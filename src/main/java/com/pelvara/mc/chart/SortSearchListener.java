/*
 * Incremental search over the add-fields list. Each text change filters the activity's
 * pendingFields by the new text and refreshes the dialog list, so a narrowing search builds on the
 * previous result. Shortening the text first resets pendingFields to all beans. Emptying the text
 * restores saved selections and shows every bean. onSearch does nothing.
 */
package com.pelvara.mc.chart;

import android.widget.ListView;

import com.pelvara.mc.adapter.MultiSelectFilterAdapter;
import com.pelvara.mc.model.bean.AdvancedSortBean;
import com.pelvara.mc.widgets.datetimefilter.ChartFilterDialog;
import com.pelvara.mc.widgets.datetimefilter.FilterCallback;

import java.util.ArrayList;

class SortSearchListener implements FilterCallback {

    final TableChartAdSortActivity activity;
    final MultiSelectFilterAdapter adapter;
    final ChartFilterDialog searchDialog;

    SortSearchListener(TableChartAdSortActivity activity,
                       MultiSelectFilterAdapter adapter,
                       ChartFilterDialog searchDialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.searchDialog = searchDialog;
    }

    @Override
    public void onTextChanged(String oldString, String newString) {
        // 在进行多次的增量搜索文本搜索过程中, 删除原来过的文字会导致部分field丢失
        // 这里将这些丢失的field进行恢复
        // 不过如果清除了所有的搜索文本, 则直接使用原来的搜索条件即可.
        if (newString.length() < oldString.length()) {
            // Going from "abc" to "ab", for example, restarts filtering from all beans, because
            // the "abc" result can lack fields that match "ab".
            activity.pendingFields = activity.allSortBeans;
        }
        ListView listView = adapter.getListView();
        // After this branch pendingFields is the same list object as allSortBeans, not a copy.
        if (newString.length() == 0) {
            activity.restoreSelections(listView);
            adapter.setItems(activity.allSortBeans);
            activity.pendingFields = activity.allSortBeans;
        } else {
            ArrayList<AdvancedSortBean> filterFields =
                    activity.filterFields(activity.pendingFields, newString);
            activity.refreshDialog(adapter, filterFields);
        }
        searchDialog.updateBottomBorder();
    }

    @Override
    public void onSearch(String text) {
    }
}
