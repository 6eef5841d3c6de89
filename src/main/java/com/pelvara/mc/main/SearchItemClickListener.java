package com.pelvara.mc.main;

import android.view.View;
import android.widget.AdapterView;

import com.pelvara.mc.adapter.SearchResultItem;
import com.pelvara.mc.model.bean.SearchChartBean;
import com.pelvara.mc.model.bean.SearchDashBean;
import com.pelvara.mc.model.bean.SearchProjectBean;

/**
 * Routes taps on search result rows to the chart, dashboard or project detail flow, with a
 * two-second debounce shared through the activity's clickTime.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // debounce incorrect double clicking
        long delta = System.currentTimeMillis() - activity.clickTime;
        // Taps within 2000 ms of the last accepted tap are dropped. For example, if the last tap
        // was accepted at t=10000 and the next comes at t=11500, delta is 1500 and nothing
        // happens.
        if (delta >= 2000) {

            // The timestamp is stored before dispatch, so a row with an unmatched type still
            // starts a new 2-second window.
            activity.clickTime = System.currentTimeMillis();

            // The row's tag must be a SearchResultItem. Its key indexes resultBeans, and its
            // view type selects the bean class to cast to.
            SearchResultItem index = (SearchResultItem) view.getTag();
            switch (index.viewType) {
                // Type codes are 1 = chart, 2 = dashboard, 3 = project group. The bean at
                // index.key must match the type, or the cast fails.
                case 1:
                    SearchChartBean chartBean = (SearchChartBean) activity.resultBeans.get(index.key);
                    activity.openChartDetail(activity.context, chartBean);
                    break;
                case 2:
                    SearchDashBean dashBean = (SearchDashBean) activity.resultBeans.get(index.key);
                    activity.openDashboardDetail(activity.context, dashBean);
                    break;
                case 3:
                    SearchProjectBean projectBean = (SearchProjectBean) activity.resultBeans.get(index.key);
                    activity.openProjectDetail(activity.context, projectBean);
                    break;
            }
        }
    }
}
