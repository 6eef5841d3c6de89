/*
 * Starts loading more table rows on tap, but only while the fragment reports many rows. It
 * disables the load-more view, shows loading text, then posts the actual load 50 ms later.
 */
package com.pelvara.mc.chart;

import android.os.Handler;
import android.view.View;

import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

class TableLoadMoreClickListener implements View.OnClickListener {

    final TableFragment chartFragment;

    TableLoadMoreClickListener(TableFragment chartFragment) {
        this.chartFragment = chartFragment;
    }

    @Override
    public void onClick(View view) {
        if (!chartFragment.hasManyRows) {
            return;
        }

        chartFragment.loadMoreView.setClickable(false);
        chartFragment.loadMoreView.setText(Utils.getResources().getString(R.string.table_loading));
        new Handler().postDelayed(new TableLoadMoreRunnable(this), 50);
    }
}
