/*
 * Opens the chart behind a tapped notification row, reading the chart id, rule id and warning type
 * from the row view's tags.
 */
package com.pelvara.mc.main;

import android.view.View;
import android.widget.AdapterView;

import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.me.R;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {

    final NotificationHubActivity activity;

    NotificationItemClickListener(NotificationHubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object rawData = view.getTag();
        Object ruleId = view.getTag(R.id.notification_ruleid);
        Object warntype = view.getTag(R.id.notification_type);
        // Rows that lack the chart id tag or the rule id tag are ignored. The type tag must hold
        // an Integer for the cast.
        if (rawData != null && ruleId != null) {
            String chartId = rawData.toString();
            final String rule = ruleId.toString();
            final int type = (Integer) warntype;
            // Marked read before the request, so the item stays read even if the fetch fails.
            activity.adapter.markItemRead(position, view);
            // This loading dialog is closed by NotificationChartCallback on both success and
            // failure.
            LoadingUtils.show(activity, false, false);
            activity.apiClient.getChartData(chartId, rule, new NotificationChartCallback(this, rule, type, view));
        }
    }

}
