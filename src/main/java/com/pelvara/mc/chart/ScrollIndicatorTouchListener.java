/*
 * Fades the right-edge scroll indicator as a horizontal scroll view nears its end during a drag.
 * Only ACTION_MOVE events are handled.
 */
package com.pelvara.mc.chart;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.pelvara.mcchart.utils.Utils;

class ScrollIndicatorTouchListener implements View.OnTouchListener {
    final ChartFragment fragment;
    final View indicatorView;

    ScrollIndicatorTouchListener(ChartFragment fragment, View indicatorView) {
        this.fragment = fragment;
        this.indicatorView = indicatorView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int scrollX = v.getScrollX();
                int width = v.getWidth();
                int contentWidth = ((HorizontalScrollView) v).getChildAt(0).getMeasuredWidth();
                // Pixels of content still hidden to the right of the visible area.
                int restWidth = contentWidth - (scrollX + width);
                float maxScrollWidth = Utils.convertDpToPixel(50f);
                int offset = 7;
                // Within 7 px of the end the indicator is hidden instead of faded.
                if (restWidth < offset) {
                    indicatorView.setVisibility(View.INVISIBLE);
                } else {
                    // The indicator is shown again when scrolling back left.
                    if (indicatorView.getVisibility() == View.INVISIBLE) {
                        indicatorView.setVisibility(View.VISIBLE);
                    }
                    // Integer pixels divided by a float give a fractional alpha; with 50dp at 100
                    // px and 25 px left, alpha is 0.25.
                    float alpha = restWidth / maxScrollWidth;
                    indicatorView.setAlpha(alpha);
                }
                break;
        }
        // Returns false so the scroll view still handles the touch and scrolls.
        return false;
    }
}
