// Stand-in for the touch helper of the SVG map view library, which is not served: only the
// tolerance check the map charts call.
package com.jiahuan.svgmapview.core.helper;

import android.view.MotionEvent;

public class RectHelper {

    /** True when the event lies within tolerance pixels of (x, y) on both axes. */
    public static boolean withRect(MotionEvent event, float x, float y, int tolerance) {
        return Math.abs(event.getX() - x) <= tolerance && Math.abs(event.getY() - y) <= tolerance;
    }
}
