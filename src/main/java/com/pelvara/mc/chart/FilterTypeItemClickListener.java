package com.pelvara.mc.chart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvara.mc.model.filter.FilterModel;

class FilterTypeItemClickListener implements AdapterView.OnItemClickListener
{
    private final ChartFilterActivity activity;

    FilterTypeItemClickListener(ChartFilterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilterModel model = activity.filterModels.get(position);
        // Chart filters open after the lock check, and global filters open once their range is
        // loaded. Any other region ignores the tap.
        switch (activity.region) {
            case CHART_FILTER:
                activity.checkLockedAndOpen(model);
                break;
            case GLOBAL_FILTER:
                activity.selectOrOpen(model);
                break;
            default:
                break;
        }
    }
}
