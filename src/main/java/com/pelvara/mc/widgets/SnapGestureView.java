/*
 * Shows a three-by-three grid of indicator dots. The constructors build three horizontal row
 * layouts, each holding three skinnable image views set to the small-circle drawable.
 * highlightIndicator switches one dot to the drawn-circle drawable and resetIndicators restores
 * all nine. A caller can therefore mark cells one at a time and clear them together.
 */
package com.pelvara.mc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelvara.mc.widgets.mcSkinSupport.MCImageView;
import com.pelvara.me.R;

public class SnapGestureView extends LinearLayout {

    public SnapGestureView(Context context) {
        super(context);
        initViews(context);
    }

    public SnapGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 0;
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.leftMargin = 0;
        // One LayoutParams with zero margins is shared by all nine image views, so the dots sit
        // without gaps.
        for (int i = 0; i < 3; i++) {
            LinearLayout rowLinearLayout = new LinearLayout(context);
            for (int j = 0; j < 3; j++) {
                MCImageView tmpImageView = new MCImageView(context);
                tmpImageView.setSkinImageResource(R.drawable.indicator_small_circle);
                rowLinearLayout.addView(tmpImageView, lp);
            }
            addView(rowLinearLayout);
        }
    }

    public void resetIndicators() {
        for (int i=0; i<3;i++) {
            LinearLayout rowView = (LinearLayout) getChildAt(i);
            for (int j=0; j<3;j++) {
                MCImageView imageView = (MCImageView) rowView.getChildAt(j);
                imageView.setSkinImageResource(R.drawable.indicator_small_circle);
            }
        }
    }

    public void highlightIndicator(int row, int col) {
        // Only indexes beyond the grid are ignored; row and col are expected to be non-negative.
        if (row < getChildCount()) {
            LinearLayout rowView = (LinearLayout) getChildAt(row);
            if (col < rowView.getChildCount()) {
                MCImageView imageView = (MCImageView) rowView.getChildAt(col);
                imageView.setSkinImageResource(R.drawable.indicator_draw_circle);
            }
        }
    }

}
