package com.pelvara.mcchart.map.gis.heatmap;

import android.graphics.Color;

/**
 * The colours of a heat map: colors[i] is reached at the share startPoints[i] of the highest
 * intensity (ascending, up to 1). Below the first start point the first colour fades in from
 * transparent.
 */
public class Gradient {

    final int[] colors;
    final float[] startPoints;

    public Gradient(int[] colors, float[] startPoints) {
        this.colors = colors;
        this.startPoints = startPoints;
    }

    /**
     * A table of size colours for the intensities 0..1, with the alpha scaled by opacity.
     */
    int[] generateColorMap(int size, double opacity) {
        int[] map = new int[size];
        for (int i = 0; i < size; i++) {
            float t = (float) i / (size - 1);
            int color;
            if (t <= startPoints[0]) {
                int c = colors[0];
                float f = startPoints[0] > 0 ? t / startPoints[0] : 1f;
                color = Color.argb((int) (Color.alpha(c) * f), Color.red(c), Color.green(c), Color.blue(c));
            } else if (t >= startPoints[startPoints.length - 1]) {
                color = colors[colors.length - 1];
            } else {
                int k = 1;
                while (t > startPoints[k]) k++;
                float from = startPoints[k - 1], to = startPoints[k];
                float f = to > from ? Math.min(1f, (t - from) / (to - from)) : 1f;
                color = interpolate(colors[k - 1], colors[k], f);
            }
            int alpha = (int) (Color.alpha(color) * opacity);
            map[i] = (alpha << 24) | (color & 0x00FFFFFF);
        }
        return map;
    }

    private static int interpolate(int c1, int c2, float f) {
        return Color.argb(
                Math.round(Color.alpha(c1) + (Color.alpha(c2) - Color.alpha(c1)) * f),
                Math.round(Color.red(c1) + (Color.red(c2) - Color.red(c1)) * f),
                Math.round(Color.green(c1) + (Color.green(c2) - Color.green(c1)) * f),
                Math.round(Color.blue(c1) + (Color.blue(c2) - Color.blue(c1)) * f));
    }
}
