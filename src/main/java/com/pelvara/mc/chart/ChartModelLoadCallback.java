/*
 * Receives the loaded chart model for ChartFragmentActivity. A null model shows a short toast and
 * finishes the activity. Otherwise the model is bound to the activity, and for GIS maps the
 * loading indicator is dismissed.
 */
package com.pelvara.mc.chart;

import android.widget.Toast;

import com.pelvara.mc.color.ChartCallback;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.me.R;

/**
 * Callback for chart model loading
 */
class ChartModelLoadCallback implements ChartCallback {

    final ChartFragmentActivity activity;

    ChartModelLoadCallback(ChartFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChartLoaded(ChartModel chartModel) {
        if (chartModel == null) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.activity_forced_finish),
                    Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            activity.bindChart(chartModel);
            // Only GIS maps dismiss the loader in this method; other chart types leave it as it is
            // here.
            if (chartModel.getChartType() == ChartType.CHART_TYPE_GIS_MAP) {
                LoadingUtils.dismiss();
            }
        }
    }
}
