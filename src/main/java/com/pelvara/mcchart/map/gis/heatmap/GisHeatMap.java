/*
 * Paints a heat map into one ARGB bitmap of the viewport's size. The builder passes the size,
 * gradient, opacity, points and radius to the constructor. The constructor turns the gradient into
 * a 1000-entry colour table and builds a Gaussian kernel in advance. Each generateMap call adds
 * every point's weighted kernel into a float buffer, divides by the largest sum and looks up a
 * colour for each pixel. The bitmap and both buffers are made on the first call and then reused;
 * after recycle, the next generateMap makes them again.
 */
package com.pelvara.mcchart.map.gis.heatmap;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A heat map painted in screen pixels: every point adds its intensity under a Gaussian kernel of
 * the given radius, the sums are scaled to the highest one and coloured through the gradient.
 * The result is one bitmap of the viewport's size, reused for every frame.
 */
public class GisHeatMap {

    private static final int COLOR_MAP_SIZE = 1000;

    private final int width;
    private final int height;
    private final int[] colorMap;
    private List<WeightedLatLng> data = new ArrayList<>();
    private int radius;
    private float[] kernel;

    private float[] intensities;
    private int[] pixels;
    private Bitmap bitmap;

    private GisHeatMap(Builder builder) {
        width = builder.width;
        height = builder.height;
        colorMap = builder.gradient.generateColorMap(COLOR_MAP_SIZE, builder.opacity);
        setWeightedData(builder.data);
        setRadius(builder.radius);
    }

    /**
     * A null list becomes an empty one, so generateMap then gives a fully transparent bitmap.
     */
    public void setWeightedData(List<WeightedLatLng> data) {
        this.data = data != null ? data : new ArrayList<WeightedLatLng>();
    }

    /** The kernel reaches radius pixels out, with a standard deviation of radius / 3. */
    public void setRadius(int radius) {
        // Skips the rebuild when nothing changed; the first call always builds, because the kernel
        // starts out null.
        if (radius == this.radius && kernel != null) return;
        this.radius = radius;
        int size = 2 * radius + 1;
        kernel = new float[size * size];
        // The floor keeps radius 0 from dividing by zero: its 1x1 kernel then holds just 1.
        double sigma = Math.max(radius / 3.0, 1e-3);
        for (int dy = -radius; dy <= radius; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                double d2 = dx * dx + dy * dy;
                // Cells outside the circle stay 0 and are skipped while painting; with radius 3,
                // cell (3,0) gets exp(-4.5), about 0.011, while the corner (3,3) gets 0.
                kernel[(dy + radius) * size + dx + radius] =
                        d2 > (double) radius * radius ? 0f : (float) Math.exp(-d2 / (2 * sigma * sigma));
            }
        }
    }

    public Bitmap generateMap() {
        // A bitmap freed by recycle or recycled elsewhere is replaced, and fresh buffers come with
        // it.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            intensities = new float[width * height];
            pixels = new int[width * height];
        }
        // The buffer is reused, so the sums of the previous frame must be cleared first.
        Arrays.fill(intensities, 0f);
        int size = 2 * radius + 1;
        float max = 0f;
        for (WeightedLatLng p : data) {
            int cx = (int) Math.round(p.x);
            int cy = (int) Math.round(p.y);
            for (int dy = -radius; dy <= radius; dy++) {
                int y = cy + dy;
                // Pixels off the bitmap are skipped one at a time, so a point near or past the
                // edge still adds the part of its kernel that falls inside.
                if (y < 0 || y >= height) continue;
                for (int dx = -radius; dx <= radius; dx++) {
                    int x = cx + dx;
                    if (x < 0 || x >= width) continue;
                    float k = kernel[(dy + radius) * size + dx + radius];
                    if (k == 0f) continue;
                    int i = y * width + x;
                    intensities[i] += (float) (k * p.intensity);
                    if (intensities[i] > max) max = intensities[i];
                }
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            float v = intensities[i];
            // Scaling by the largest sum sends that sum to entry 999 and half of it to entry 499;
            // pixels with no sum stay transparent.
            pixels[i] = v <= 0f || max <= 0f ? 0 : colorMap[(int) (v / max * (COLOR_MAP_SIZE - 1))];
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        intensities = null;
        pixels = null;
    }

    public static class Builder {
        private int width;
        private int height;
        private Gradient gradient;
        private double opacity = 1.0;
        private List<WeightedLatLng> data;
        private int radius;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder gradient(Gradient gradient) {
            this.gradient = gradient;
            return this;
        }

        /** 0..1, applied to every colour's alpha. */
        public Builder opacity(double opacity) {
            this.opacity = opacity;
            return this;
        }

        public Builder weightedData(List<WeightedLatLng> data) {
            this.data = data;
            return this;
        }

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        /**
         * The gradient must be set first, as the constructor builds the colour table from it.
         */
        public GisHeatMap build() {
            return new GisHeatMap(this);
        }
    }
}
