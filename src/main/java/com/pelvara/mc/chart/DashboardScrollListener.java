package com.pelvara.mc.chart;

import android.widget.AbsListView;

/**
 * Scroll listener held by DashboardFragment for its chart grid. The fragment builds it but never
 * sets it on the grid, and nothing tells what it reacted to, so both callbacks leave the page as
 * it is.
 */
class DashboardScrollListener implements AbsListView.OnScrollListener {
    final DashboardFragment fragment;

    DashboardScrollListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
