/*
 * On any click, opens the fragment's info popup and passes it the fragment's root view.
 */
package com.pelvara.mc.chart;

import android.view.View;

/**
 * Click listener for info popup
 */
class ChartPageClickListener implements View.OnClickListener {

    final ChartFragment fragment;

    ChartPageClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showInfoPopup(fragment.rootView);
    }
}
