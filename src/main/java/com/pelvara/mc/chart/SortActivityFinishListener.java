/*
 * Back handler for the sort screen: it returns result code 1 with an empty intent, closes the
 * activity and plays the left-in, right-out transition.
 */
package com.pelvara.mc.chart;

import android.content.Intent;
import android.view.View;

import com.pelvara.me.R;

class SortActivityFinishListener implements View.OnClickListener {

    final TableChartAdSortActivity activity;

    SortActivityFinishListener(TableChartAdSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(1, new Intent());
        activity.finish();
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
}
