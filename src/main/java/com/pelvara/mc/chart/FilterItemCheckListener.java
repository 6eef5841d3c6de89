/*
 * Handles a tap on a row of a multi-select filter list and keeps the row's check box, the ListView
 * check states and activity.selectedIndexes in step. The row position is first turned into an
 * index into activity.labels. This is needed because, while search text is shown or the dialog's
 * selection box is checked, the visible rows are a subset and the position no longer matches. One
 * of three branches then updates the selection: selection-box mode, the unfiltered list with an
 * optional "all" row, or the filtered search list. Every tap ends with updateDialogState.
 */
package com.pelvara.mc.chart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.adapter.FilterMultiSelectAdapter;
import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mc.widgets.datetimefilter.ChartFilterDialog;
import com.pelvara.me.R;

class FilterItemCheckListener implements AdapterView.OnItemClickListener {
    private final ChartFilterActivity activity;
    private final ChartFilterDialog dialog;
    private final ListView listView;
    private final FilterMultiSelectAdapter adapter;
    private final FilterModel model;

    FilterItemCheckListener(ChartFilterActivity activity, ChartFilterDialog dialog, ListView listView, FilterMultiSelectAdapter adapter, FilterModel model) {
        this.activity = activity;
        this.dialog = dialog;
        this.listView = listView;
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox check = (CheckBox) view.findViewById(R.id.chart_filter_check_box);

        // The check box is flipped here by hand, and the rest of the method reads
        // check.isChecked() as the new state.
        check.setChecked(!check.isChecked());
        ViewSkinUtils.applyImageSrc(check, R.drawable.filter_list_item_check_selector);

        // 换算为标签列表中的下标
        int index = position;
        if (dialog.hasSearchTextValue()) {
            TextView labelView = (TextView) view.findViewById(R.id.chart_filter_range_value);
            String label = labelView.getText().toString();
            // In a filtered list, row 0 is the "all" row. When it is checked, its index is found
            // by the filter_all string; when it is unchecked, index 0 is used directly.
            if (position == 0) {
                if (check.isChecked()) {
                    index = activity.findOrAddLabel(ChartUtils.getString(R.string.filter_all));
                } else {
                    index = 0;
                }
            } else {
                if (check.isChecked()) {
                    index = activity.findOrAddLabel(label);
                } else {
                    // A label that is missing from activity.labels gives -1 here.
                    index = activity.labels.indexOf(label);
                }
            }
        } else if (dialog.isSelectionChecked()) {
            TextView labelView = (TextView) view.findViewById(R.id.chart_filter_range_value);
            String label = labelView.getText().toString();
            if (check.isChecked()) {
                index = activity.findOrAddLabel(label);
            } else {
                index = activity.labels.indexOf(label);
            }
        }
        if (dialog.isSelectionChecked()) {
            activity.toggleSelection(index, check.isChecked());
            // When the last selected index is removed in selection-box mode, the box is unchecked
            // and the adapter goes back to the full label list.
            if (activity.selectedIndexes.size() == 0) {
                dialog.getSelectionCheckBox().setChecked(false);
                activity.clearSelection(listView);
                adapter.setItems(activity.labels);
            }
        } else if (!dialog.hasSearchTextValue()) {
            activity.toggleSelection(index, check.isChecked());
            // With an "all" row at position 0, that row selects or clears everything. Checking
            // another row also checks row 0 once isAllSelected(false) agrees, and unchecking any
            // row unchecks row 0.
            if (model.isShowAll()) {
                if (position == 0) {
                    if (check.isChecked()) {
                        activity.selectAllItems(listView);
                    } else {
                        activity.clearSelection(listView);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if (check.isChecked()) {
                        if (activity.isAllSelected(false)) {
                            listView.setItemChecked(0, true);
                            activity.toggleFirstSelection(0, true);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (listView.isItemChecked(0)) {
                            listView.setItemChecked(0, false);
                            activity.toggleSelection(0, false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (dialog.hasSearchTextValue()) {
            // index is 0 here when row 0 was unchecked, or when findOrAddLabel returned 0 for the
            // "all" label.
            if (index == 0) {
                if (check.isChecked()) {
                    listView.setItemChecked(0, true);
                    // Only rows visible in the filtered adapter are added, and labels not found in
                    // activity.labels are skipped.
                    for (int i = 1; i < adapter.getCount(); i++) {
                        String label = (String) adapter.getItem(i);
                        Integer filterIndex = activity.labels.indexOf(label);
                        if (!filterIndex.equals(-1)) {
                            if (!activity.selectedIndexes.contains(filterIndex)) {
                                activity.selectedIndexes.add(filterIndex);
                            }
                            listView.setItemChecked(i, true);
                        }
                    }
                    // Index 0 is added once the selection covers all labels but one. For example,
                    // with 5 labels and 4 selected indexes, 4 >= 4, so 0 is added.
                    if (activity.selectedIndexes.size() >= activity.labels.size() - 1) {
                        activity.selectedIndexes.add(0);
                    }
                } else {
                    listView.setItemChecked(0, false);
                    for (int i = 0; i < adapter.getCount(); i++) {
                        String label = (String) adapter.getItem(i);
                        Integer filterIndex = activity.labels.indexOf(label);
                        if (!filterIndex.equals(-1)) {
                            // filterIndex is an Integer, so remove(Object) is called and the value
                            // itself is removed, not the element at that position.
                            activity.selectedIndexes.remove(filterIndex);
                            listView.setItemChecked(i, false);
                        }
                    }
                    activity.selectedIndexes.remove(Integer.valueOf(0));
                }
                adapter.notifyDataSetChanged();
            } else {
                if (check.isChecked()) {
                    activity.selectedIndexes.add(index);
                    boolean isSelectAll = true;
                    // Row 0 stays checked only if every visible row from 1 onward maps to a
                    // selected label. The first row that does not unchecks row 0 and stops the
                    // scan.
                    for (int i = 1; i < adapter.getCount(); i++) {
                        String label = (String) adapter.getItem(i);
                        Integer filterIndex = activity.labels.indexOf(label);
                        if (filterIndex.equals(-1) || !activity.selectedIndexes.contains(filterIndex)) {
                            listView.setItemChecked(0, false);
                            isSelectAll = false;
                            break;
                        }
                    }
                    if (isSelectAll) {
                        listView.setItemChecked(0, true);
                    }
                } else {
                    // The label is read from the adapter at this position, so the row is removed
                    // by its value.
                    String label = (String) adapter.getItem(position);
                    Integer filterIndex = activity.labels.indexOf(label);
                    if (!filterIndex.equals(-1)) {
                        activity.selectedIndexes.remove(filterIndex);
                        listView.setItemChecked(position, false);
                    }
                    if (listView.isItemChecked(0)) {
                        listView.setItemChecked(0, false);
                        activity.toggleSelection(0, false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

        activity.updateDialogState(dialog, true);
    }
}
