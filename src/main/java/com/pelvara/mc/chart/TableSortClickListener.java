/*
 * Tapping a column header sorts the table by that column. It builds the sort parameters, with the
 * direction derived from the header's tag, and requests sorted data for the dashboard, related
 * filters, drill state and cached granularities; the same map is handed to the callback.
 */
package com.pelvara.mc.chart;

import android.view.View;
import android.widget.TextView;

import com.pelvara.mc.color.GranularityCache;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

import java.util.HashMap;

class TableSortClickListener implements View.OnClickListener {

    final TableFragment chartFragment;
    final int columnIndex;

    TableSortClickListener(TableFragment chartFragment, int columnIndex) {
        this.chartFragment = chartFragment;
        this.columnIndex = columnIndex;
    }

    @Override
    public void onClick(View view) {
        chartFragment.needsReset = true;
        LoadingUtils.show(chartFragment.context, false, false);

        HashMap<String, Object> sort = new HashMap<>();
        // Columns before the category count sort on the x axis and the rest on y; with 2
        // categories, column 1 is x and column 3 is y.
        sort.put("axis", columnIndex < chartFragment.categoryCount ? "x" : "y");
        sort.put("fid", chartFragment.categoryFids.get(columnIndex));
        sort.put("col_index", columnIndex);
        // A series column adds its unique id only when the list holds an entry at column minus
        // category count; with 2 categories, column 3 reads index 1.
        if (((columnIndex >= chartFragment.categoryCount) && (chartFragment.seriesUniqIds
                .size() > (columnIndex - chartFragment.categoryCount)))) {
            sort.put("uniq_id", chartFragment.seriesUniqIds
                    .get((columnIndex - chartFragment.categoryCount)));
        }
        int p = (int) ((TextView) view).getTag();
        // A tag of -1 gives 1, sent as asc; 0 gives -1, sent as desc; any other tag gives 0, sent
        // as an empty type. The tag is read here but not written back.
        p = (p == (-1) ? 1 : (p == 0 ? -1 : 0));
        sort.put("type", p > 0 ? "asc" : (p < 0 ? "desc" : ""));

        chartFragment.dataManager.getChartDataWithSort(DashboardModel.getSecuredDashboardId(
                chartFragment.dashboardModel),
                DashboardModel.getSecuredRelatedFilterModels(chartFragment.dashboardModel,
                        chartFragment.chartModel.getChartId()),
                chartFragment.tableModel.getChartId(),
                chartFragment.tableModel.getRuleId(),
                chartFragment.tableModel.getDrillFid(),
                chartFragment.tableModel.getDrillVals(),
                sort,
                chartFragment.tableModel.getFilterForest(),
                GranularityCache.getInstance().getGranularityMap(),
                new TableSortCallback(this, sort)
        );
    }
}
