/*
 * Places the marker to the right of its point and centers it vertically, and its touch bounds
 * match that placement.
 */
package com.pelvara.mcchart.utils;

import android.content.Context;
import android.graphics.Rect;

import com.pelvara.mcchart.R;

/**
 * Marker shown to the right of the point, vertically centered on it.
 */
public class McHorizontalMarkerView extends McBaseMarkerView {
    public McHorizontalMarkerView(Context context) {
        super(context, R.layout.chart_marker_horizontal_view);
        setOffsets(0, -getHeight()/2);
    }

    @Override
    public Rect getLocationRect() {
        int left = (int) this.location[0];
        // With location (100, 200) and a 60x40 view, the bounds are left 100, top 180, right 160,
        // bottom 220.
        int top = (int) this.location[1] - getHeight()/2;
        int right = (int) this.location[0] + getWidth();
        int bottom = (int) this.location[1] + getHeight()/2;
        return new Rect(left, top, right, bottom);
    }
}
