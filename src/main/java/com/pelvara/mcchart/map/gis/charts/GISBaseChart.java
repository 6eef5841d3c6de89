/*
 * Base for map marker charts, holding the value range, the zero-line flags and three fill paints
 * that subclasses use in getBitmap and draw. setMaxMinValues is the only method here that writes
 * the range fields, so one call sets how values map to pixels for every entry the instance draws
 * afterwards. The shared paint is recoloured for each bar or slice.
 */
package com.pelvara.mcchart.map.gis.charts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.pelvara.mcchart.data.GISEntry;

/**
 * 图表抽象。
 */
public abstract class GISBaseChart {

    /**
     * Bar thickness and gap in layout units; charts divide the marker diameter by count*BAR_WIDTH
     * + (count+1)*BAR_SPACE.
     */
    protected static final float BAR_WIDTH = 0.8f;

    protected static final float BAR_SPACE = 0.2f;

    protected static final float HIGHLIGHT_LENGTH = 15.0f;

    protected static final float SHADOW_LENGTH = 8.0f;

    protected static final int HIGHLIGHT_COLOR = Color.rgb(255, 255, 255);

    protected static final int SHADOW_COLOR = Color.argb(26, 0, 0, 0);

    /**
     * Default range is 0..100, so deltaV starts at 100 and zero lies on the min edge.
     */
    protected float maxV = 100.0f, minV = 0.0f;
    protected float deltaV = maxV - minV;
    protected float centerV = 0.0f;
    protected boolean maxEqualsZero = false;
    protected boolean minEqualsZero = true;

    /**
     * innerPaint fills the white highlight disk and outerPaint the translucent black shadow disk
     * behind it.
     */
    protected Paint innerPaint;
    protected Paint outerPaint;

    protected Paint paint;

    public GISBaseChart() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(HIGHLIGHT_COLOR);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setColor(SHADOW_COLOR);
    }

    /**
     * 获取所表示的图形的位图
     */
    public abstract Bitmap getBitmap(Point point, GISEntry entry, float scale) throws Exception;

    /**
     * Stretches the range to include zero: two positive bounds become 0..max, two negative bounds
     * become min..0, and a range with a zero or mixed signs is kept. Example: (80, 20) gives maxV
     * 80, minV 0, centerV 40, deltaV 80; (100, -50) keeps both bounds, clears both flags and gives
     * centerV 25, deltaV 150.
     */
    public void setMaxMinValues(float maxv, float minv) {

        float ratio = maxv * minv;

        if (ratio > 0) {
            if (maxv > 0) {
                maxV = maxv;
                minV = 0;
                centerV = maxV / 2;
                maxEqualsZero = false;
                minEqualsZero = true;
            } else {
                maxV = 0;
                minV = minv;
                centerV = minV / 2;
                maxEqualsZero = true;
                minEqualsZero = false;
            }
        } else {
            maxV = maxv;
            minV = minv;
            centerV = (maxV + minV) / 2;

            // The flags tell draw which edge holds zero; with mixed signs neither does and draw
            // places zero in proportion.
            if (minv == 0) {
                maxEqualsZero = false;
                minEqualsZero = true;
            } else if (maxv == 0) {
                maxEqualsZero = true;
                minEqualsZero = false;
            } else {
                maxEqualsZero = false;
                minEqualsZero = false;
            }
        }

        // abs keeps deltaV positive even when minv exceeds maxv.
        deltaV = Math.abs(maxV - minV);
    }

    /**
     * 进行图形的绘制。
     */
    public abstract void draw(Canvas canvas, Point center, GISEntry entry, float scale);

}
