/*
 * Decides after layout whether the filter list overflows. It compares the summed item heights with
 * the list's own height and shows the bottom border only when the items exceed it.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.view.View;
import android.widget.ListAdapter;

import com.pelvara.me.R;

class ListHeightChecker implements Runnable {

    final ChartFilterDialog popup;

    ListHeightChecker(ChartFilterDialog popup) {
        this.popup = popup;
    }
    @Override
    public void run() {
        // 根据list值的多少设置bottomBorder是否显示
        int bottomHeight = 0;
        ListAdapter adapter = popup.listView.getAdapter();
        int itemCount = adapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            View listItem = adapter.getView(i, null, popup.listView);
            int specMode = View.MeasureSpec.EXACTLY;
            int specSize = popup.getContext().getResources().getDimensionPixelSize(R.dimen.filter_item_height);
            int measureSpec = View.MeasureSpec.makeMeasureSpec(specSize, specMode);
            // Width spec 0 is unspecified and the height is forced to filter_item_height, so each
            // item adds that fixed height. For example, 5 items of 48 px give 240, which hides the
            // border in a 300 px list.
            listItem.measure(0, measureSpec);
            bottomHeight += listItem.getMeasuredHeight();
        }
        int listHeight = popup.listView.getHeight();

        if (bottomHeight <= listHeight) {
            popup.bottomBorder.setVisibility(View.GONE);
        } else {
            popup.bottomBorder.setVisibility(View.VISIBLE);
        }
    }

}
