/*
 * Confirm handler: it returns result code 1007 with the current advancedSortBeans under the key
 * advanced_sort_bean_array, then finishes with the left-in, right-out transition.
 */
package com.pelvara.mc.chart;

import android.content.Intent;
import android.view.View;

import com.pelvara.me.R;

class SortConfirmClickListener implements View.OnClickListener {

    final TableChartAdSortActivity activity;

    SortConfirmClickListener(TableChartAdSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("advanced_sort_bean_array", activity.advancedSortBeans);
        activity.setResult(1007, data);
        activity.finish();
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
}
