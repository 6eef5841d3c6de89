/*
 * Receives the server response to a column sort request. On success it builds a chart model for
 * the current rule and type, keeps the drill info, sort parameters and advanced sort array, caches
 * the model, updates the fragment and reloads filter data. Either outcome dismisses the loading
 * indicator.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.model.TableChartModel;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

import java.util.HashMap;

class TableSortCallback implements ResponseCallback {

    final TableSortClickListener clickListener;
    final HashMap sortParams;

    TableSortCallback(TableSortClickListener clickListener, HashMap sortParams) {
        this.clickListener = clickListener;
        this.sortParams = sortParams;
    }

    @Override
    public void onSuccess(String tag, JsonObject response) {
        ChartModel m = ChartModelFactory.getChartModelWithRuleId(response
                , clickListener.chartFragment.tableModel.getRuleId()
                , clickListener.chartFragment.tableModel.getType());
        // The rule id and drill info come from the table model being replaced, so the sorted table
        // stays at the same drill state.
        m.setRuleId(clickListener.chartFragment.tableModel.getRuleId());
        m.copyDrillInfo(clickListener.chartFragment.tableModel);
        ((TableChartModel) m).setTbSort(sortParams);
        ((TableChartModel) m).setAdvancedSortArray(clickListener.chartFragment.tableModel.getAdvancedSortArray());
        clickListener.chartFragment.dataType = 2;
        ProjectDataCache.getInstance(clickListener.chartFragment.getActivity()).cacheChart(m);
        clickListener.chartFragment.onChartUpdated(m);
        clickListener.chartFragment.loadFilterData();
        LoadingUtils.dismiss();
    }

    @Override
    public void onFailure(String tag, String msg) {
        // Failure only dismisses the loading indicator; the fragment keeps its current model.
        LoadingUtils.dismiss();
    }
}
