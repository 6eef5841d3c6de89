package com.pelvara.mc.widgets;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * Ease-in-out curve from (0,0) to (1,1) with control points (0.42,0) and (0.58,1). It is sampled
 * in 4096 steps of t.
 */
public class CubicBezierInterpolator implements Interpolator{

    private final PointF controlPoint1 = new PointF();
    private final PointF controlPoint2 = new PointF();

    /**
     * Searching resumes from the last match, so x should only grow during a run. The index resets
     * once the output passes 0.999, or when x falls below the value at the last match.
     */
    private int cachedIndex = 0;

    public CubicBezierInterpolator() {
        controlPoint1.x = 0.42f;  //x1
        controlPoint1.y = 0;  //y1
        controlPoint2.x = 0.58f; //x2
        controlPoint2.y = 1;  //y2
    }

    @Override
    public float getInterpolation(float x) {
        float time = x;
        if (cubicBezier((1.0f) * cachedIndex / 4096, 0, controlPoint1.x, controlPoint2.x, 1) > x) {
            cachedIndex = 0;
        }
        // search the curve parameter whose x value reaches the input, starting at the last match
        for (int i = cachedIndex; i < 4096; i++) {
            time = (1.0f) * i / 4096;
            if (cubicBezier(time, 0, controlPoint1.x, controlPoint2.x, 1) >= x) {
                cachedIndex = i;
                break;
            }
        }
        double value = cubicBezier(time, 0, controlPoint1.y, controlPoint2.y, 1);
        if (value > 0.999) {
            cachedIndex = 0;
            value = 1f;
        }
        return (float)value;
    }

    /**
     * Bernstein form: (1−t)³a + 3(1−t)²t·b + 3(1−t)t²·c + t³d. With t 0.5, b 0, c 1 and d 1, this
     * gives 0.375 + 0.125 = 0.5.
     */
    public static double cubicBezier(double t, double a, double b, double c, double d) {
        double cub = (1 - t);
        return cub * 3 * t * t * c + (cub * cub * 3 * t * b + cub * cub * cub * a) + t * t * t * d;
    }
}
