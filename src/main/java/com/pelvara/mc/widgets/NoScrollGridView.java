package com.pelvara.mc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid inside a scroll view: as tall as all its rows, so the page scrolls, not the grid, and
 * every item can be seen and tapped.
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int columns = getNumColumns();
        int height = getListPaddingTop() + getListPaddingBottom();
        View item = null;
        // Rows differ in height (a KPI card is lower than a chart with a legend): each row counts
        // its tallest item, measured as the grid measures it.
        for (int row = 0; row < count; row += columns) {
            int tallest = 0;
            for (int i = row; i < Math.min(count, row + columns); i++) {
                item = adapter.getView(i, item, this);
                item.measure(MeasureSpec.makeMeasureSpec(getColumnWidth(), MeasureSpec.EXACTLY),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, item.getLayoutParams().height));
                tallest = Math.max(tallest, item.getMeasuredHeight());
            }
            height += tallest + (row > 0 ? getVerticalSpacing() : 0);
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
