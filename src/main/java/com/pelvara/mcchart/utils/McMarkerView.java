/*
 * Places the marker above its point and centers it horizontally, and its touch bounds match that
 * placement.
 */
package com.pelvara.mcchart.utils;

import android.content.Context;
import android.graphics.Rect;

import com.pelvara.mcchart.R;

/**
 * Marker shown above the point, horizontally centered on it.
 */
public class McMarkerView extends McBaseMarkerView {
    public McMarkerView(Context context) {
        super(context, R.layout.chart_marker_view);
        setOffsets(-getWidth()/2, -getHeight());
    }

    @Override
    public Rect getLocationRect() {
        // With location (100, 200) and a 60x40 view, the bounds are 70, 160, 130, 200.
        int left = (int) this.location[0] - getWidth()/2;
        int top = (int) this.location[1] - getHeight();
        int right = (int) this.location[0] + getWidth()/2;
        int bottom = (int) this.location[1];
        return new Rect(left, top, right, bottom);
    }
}
