/*
 * Opens the date-granularity selector for the fragment's chart. It passes the chart bundle, the
 * data type and a copy of the dashboard arguments.
 */
package com.pelvara.mc.chart;

import android.content.Intent;
import android.view.View;

import com.pelvara.mc.color.ChartUtils;

class DateGranularityClickListener implements View.OnClickListener {
    final ChartFragment fragment;

    DateGranularityClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The click is tracked before the selector activity starts.
        fragment.trackDateGranularityClick(fragment.chartModel);

        Intent i2 = new Intent(fragment.activity, ChartDateGranularitySelectorActivity.class);
        i2.putExtras(ChartUtils.buildChartBundleWithSource(fragment.chartModel, fragment.dataType));
        i2.putExtras(ChartUtils.copyDashboardBundle(fragment.getArguments()));
        // Started from the fragment, so the result returns to the fragment's onActivityResult with
        // request code 110.
        fragment.startActivityForResult(i2, 110);
    }
}
