/*
 * Draws an entry's values as a pie over a shadow disk and a highlight disk and returns it as a
 * square bitmap. getBitmap paints the two disks at the bitmap centre and calls draw, which turns
 * each value into a wedge sized by its share of entry.getVal(). Wedges start at the top and go
 * clockwise, and no range set by setMaxMinValues is read.
 */
package com.pelvara.mcchart.map.gis.charts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;

import com.pelvara.mcchart.data.GISEntry;

import java.util.ArrayList;

/**
 * 对地图上的指标进行绘制饼状图。
 * 从顶部开始，顺时针。
 * 暂时不包括是对负值的处理
 */
public class GISPieChart extends GISBaseChart {

    /**
     * The highlight disk is 1.15 times the pie diameter and the shadow disk 1.45 times, which also
     * sets the bitmap side.
     */
    protected static final float HIGHLIGHT_RADIUS_SCALE_RATIO = 1.15f;

    protected static final float SHADOW_RADIUS_SCALE_RATIO = 1.45f;

    @Override
    public Bitmap getBitmap(Point point, GISEntry entry, float scale) {
        float radius = entry.getRadius();
        int length = (int) (SHADOW_RADIUS_SCALE_RATIO * radius * 2 * scale);

        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
        // 用作绘图的画布
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(length / 2, length / 2, length / 2, outerPaint);
        canvas.drawCircle(length / 2, length / 2,
                (int) (HIGHLIGHT_RADIUS_SCALE_RATIO * radius * 2 * scale) / 2, innerPaint);

        draw(canvas, new Point(length / 2, length / 2), entry, scale);

        return bitmap;
    }

    @Override
    public void draw(Canvas canvas, Point center, GISEntry entry, float scale) {
        ArrayList<Float> vals = entry.getVals();
        // getVal() is taken as the total; the wedges close the circle only when the values add up
        // to it.
        float sum = entry.getVal();
        float radius = entry.getRadius();
        float left = center.x - radius * scale;
        float top = center.y - radius * scale;
        float right = center.x + radius * scale;
        float bottom = center.y + radius * scale;

        RectF rectFOval = new RectF(left, top, right, bottom);

        float[] valsdata = new float[vals.size()];

        for (int i = 0; i < vals.size(); i++) {
            float angle = calcAngle(vals.get(i), sum);
            valsdata[i] = angle;
        }

        // Angle -90 points to the top in drawArc and positive sweeps go clockwise; spacing 0
        // leaves no gap between wedges. Example: values 1, 1, 2 with total 4 give sweeps 90, 90,
        // 180 starting at -90, 0 and 90.
        float start = 0;
        float spacing = 0.0f;

        for (int j = 0; j < valsdata.length; j++) {
            float currentAngle = valsdata[j];
            paint.setColor(entry.getColors().get(j));
            canvas.drawArc(rectFOval, start + spacing / 2 - 90, currentAngle - spacing / 2, true, paint);
            start += currentAngle;
        }
    }

    /**
     * Converts a share of the total to degrees, e.g. 1 of 4 gives 90.
     */
    private float calcAngle(float part, float sum) {
        return part / sum * 360;
    }
}
