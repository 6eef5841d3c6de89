/*
 * Handles typing and search in a filter popup. Each text change narrows activity.labels to the
 * matches in activity.filteredRange, and an empty text restores the full list and its selection.
 * An explicit search is passed to requestSearchResults.
 */
package com.pelvara.mc.chart;

import android.widget.ListView;

import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mc.adapter.FilterMultiSelectAdapter;
import com.pelvara.mc.widgets.datetimefilter.ChartFilterDialog;
import com.pelvara.mc.widgets.datetimefilter.FilterCallback;

import java.util.ArrayList;

class FilterSearchTextListener implements FilterCallback {
    private final ChartFilterActivity activity;
    private final ChartFilterDialog popup;
    private final FilterModel model;
    private final FilterMultiSelectAdapter adapter;

    FilterSearchTextListener(ChartFilterActivity activity, ChartFilterDialog popup, FilterModel model, FilterMultiSelectAdapter adapter) {
        this.activity = activity;
        this.popup = popup;
        this.model = model;
        this.adapter = adapter;
    }

    @Override
    public void onTextChanged(String oldText, String newText) {
        // Any text change unchecks the popup's select-all check box.
        popup.getSelectionCheckBox().setChecked(false);
        // A narrowed range cannot grow back. So when text is deleted, for example from "ab" to
        // "a", filteredRange is rebuilt from the model's original range before searching again.
        if (newText.length() < oldText.length()) {
            activity.filteredRange = model.getOriginFilteredRange(activity.labels);
        }
        ListView list = adapter.getListView();
        if (newText.length() == 0) {
            activity.restoreSelection(list);
            adapter.setItems(activity.labels);
        } else {
            ArrayList<String> filteredLabels = activity.searchLabels(activity.filteredRange, newText);
            activity.updateAdapterItems(adapter, filteredLabels);
        }
        // Runs after both branches, because the number of rows may have changed.
        popup.updateBottomBorder();
    }

    @Override
    public void onSearch(String searchText) {
        activity.requestSearchResults(searchText, model, adapter, popup);
    }
}
