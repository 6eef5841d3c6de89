/*
 * Sets the chosen granularity on the bean given at construction, using the tapped position as the
 * index, then closes the dialog and redraws the list.
 */
package com.pelvara.mc.chart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvara.mc.model.bean.DateGranularityBean;

class GranularityOptionClickListener implements AdapterView.OnItemClickListener {
    private final ChartDateGranularitySelectorActivity activity;
    private final DateGranularityBean granularity;

    GranularityOptionClickListener(ChartDateGranularitySelectorActivity activity, DateGranularityBean granularity) {
        this.activity = activity;
        this.granularity = granularity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        granularity.setCategoryGranularity(DateGranularityBean.getGranularityByIndex(position));
        activity.dialog.dismiss();
        // The bean is changed first, so passing the same granularities list redraws it with the
        // new value.
        activity.adapter.setGranularities(activity.granularities);
    }
}
