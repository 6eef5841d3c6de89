/*
 * Handles the confirm tap in the date granularity selector: it reports the chosen granularities,
 * stores them in the shared cache under the chart's drill level, then finishes the activity with
 * result code 112.
 */
package com.pelvara.mc.chart;

import android.view.View;

import com.pelvara.mc.color.GranularityCache;

class DateGranularityConfirmListener implements View.OnClickListener {

    final ChartDateGranularitySelectorActivity activity;

    DateGranularityConfirmListener(ChartDateGranularitySelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendChangeEvent(activity.chartModel, activity.granularities);
        GranularityCache.getInstance().putGranularities(activity.chartModel.getDrillLevel(),
                activity.granularities);
        activity.setResult(112);
        activity.finish();
    }
}
