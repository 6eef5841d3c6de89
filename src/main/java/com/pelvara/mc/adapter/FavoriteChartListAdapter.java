/*
 * Shows favorite charts using the row building inherited from ChartListAdapter, with dashboard
 * mode switched off in the constructor.
 */
package com.pelvara.mc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.pelvara.mc.model.ChartModel;

public class FavoriteChartListAdapter extends ChartListAdapter {

    private final static String logTag = FavoriteChartListAdapter.class.getSimpleName();

    public FavoriteChartListAdapter(Context context) {
        super(context);
        this.dashboardMode = false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChartModel chartModel = getChartModel(position);

        // Each bind is logged with its position and chart type name before the row is built.
        Log.i(logTag, "get View of " + position + " item, ChartType = " + chartModel.getChartType().name());

        View itemView = createItemView(context, convertView, parent, position);

        if (chartModel.isBaseType()) {
        }

        return itemView;
    }

}
