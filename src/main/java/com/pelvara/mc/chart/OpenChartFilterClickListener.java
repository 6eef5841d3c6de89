/*
 * Opens ChartFilterActivity for the fragment's chart once the filter data is ready. It passes the
 * chart bundle for the fragment's data type, the copied dashboard arguments and the chart-filter
 * region. Before that, a click only shows a short loading toast.
 */
package com.pelvara.mc.chart;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.type.FilterRegion;
import com.pelvara.me.R;

/**
 * Click listener for chart filter button
 */
class OpenChartFilterClickListener implements View.OnClickListener {

    final ChartFragment fragment;

    OpenChartFilterClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap before the filter data is ready opens nothing, so the user has to tap again after
        // loading ends.
        if (fragment.chartModel.getFilterHolder().isFilterDataOK()) {
            Intent intent = new Intent(fragment.activity, ChartFilterActivity.class);
            intent.putExtras(ChartUtils.buildChartBundleWithSource(fragment.chartModel, fragment.dataType));
            intent.putExtras(ChartUtils.copyDashboardBundle(fragment.getArguments()));
            intent.putExtra("filter_region", FilterRegion.CHART_FILTER.name());
            // Request code 1 marks this launch when its result comes back to the fragment.
            fragment.startActivityForResult(intent, 1);
        } else {
            Toast.makeText(fragment.activity,
                    fragment.getString(R.string.loading_filter_data),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
