/*
 * Opens the granularity dialog for the bean at the tapped position, so the row order must match
 * the order of activity.granularities.
 */
package com.pelvara.mc.chart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvara.mc.model.bean.DateGranularityBean;

class DateGranularityItemClickListener implements AdapterView.OnItemClickListener {
    private final ChartDateGranularitySelectorActivity activity;

    DateGranularityItemClickListener(ChartDateGranularitySelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DateGranularityBean bean = activity.granularities.get(position);
        activity.showGranularityDialog(bean);
    }
}
