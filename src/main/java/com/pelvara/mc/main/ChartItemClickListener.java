/*
 * Handles taps on favourite chart items. Charts that are still base type, or that are in the error
 * state, only show a toast. Any other chart is reported and opened in ChartFragmentActivity for a
 * result.
 */
package com.pelvara.mc.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelvara.mc.chart.ChartFragmentActivity;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.type.ChartType;
import com.pelvara.me.R;

class ChartItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    ChartItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChartModel chart = (ChartModel) parent.getItemAtPosition(position);
        // A base-type chart gets the loading toast instead of being opened.
        if (chart.isBaseType()) {
            Toast.makeText(activity, activity.getString(R.string.loading_chart_data), Toast.LENGTH_SHORT).show();
        } else if (chart.getChartType() == ChartType.CHART_TYPE_ERROR) {
            Toast.makeText(activity, activity.getString(R.string.loading_chart_data_error), Toast.LENGTH_SHORT).show();
        } else {
            activity.reportChartClick(chart);
            Intent intent = new Intent(activity, ChartFragmentActivity.class);
            // The bundle carries source 1, and the activity starts with request code 1002, which
            // MainActivity's result handling must match.
            intent.putExtras(ChartUtils.buildChartBundleWithSource(chart, 1));
            activity.startActivityForResult(intent, 1002);
        }
    }
}
