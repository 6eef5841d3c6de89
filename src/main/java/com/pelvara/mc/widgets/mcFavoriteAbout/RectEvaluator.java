/*
 * Linear interpolator for Rect values, used by ListViewOrder's drop animation; each edge moves on
 * its own from start to end.
 */
package com.pelvara.mc.widgets.mcFavoriteAbout;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

final class RectEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolateRect(fraction, (Rect) startValue, (Rect) endValue);
    }

    public Rect interpolateRect(float fraction, Rect start, Rect end) {
        return new Rect(
                interpolateInt(start.left, end.left, fraction),
                interpolateInt(start.top, end.top, fraction),
                interpolateInt(start.right, end.right, fraction),
                interpolateInt(start.bottom, end.bottom, fraction)
        );
    }

    public int interpolateInt(int start, int end, float fraction) {
        // For example, start 100, end 200 and fraction 0.25 give 125. The cast truncates, so 100
        // to 101 at 0.5 gives 100.
        return (int) (start + (end - start) * fraction);
    }
}
