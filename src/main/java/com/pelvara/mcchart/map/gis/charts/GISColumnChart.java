/*
 * Draws an entry's values as vertical columns inside a disk marker and returns them as a bitmap,
 * following the same layout as the bar chart with the axes swapped. getBitmap lengthens the bitmap
 * vertically so the shadow and highlight disks can follow the middle of the entry's columns. draw
 * then sets the columns side by side across the marker width, using the range and zero flags from
 * setMaxMinValues.
 */
package com.pelvara.mcchart.map.gis.charts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;

import com.pelvara.mcchart.data.GISEntry;

import java.util.ArrayList;

/**
 * 对地图上的指标进行柱状图来表示。
 * 保留正负号。
 */
public class GISColumnChart extends GISBaseChart {

    protected static final float HIGHLIGHT_RADIUS_SCALE_RATIO = 1.3f;

    protected static final float SHADOW_RADIUS_SCALE_RATIO = 1.5f;

    @Override
    public Bitmap getBitmap(Point point, GISEntry entry, float scale) {
        float radius = entry.getRadius();
        int length = (int) (SHADOW_RADIUS_SCALE_RATIO * radius * 2 * scale);
        int length2 = (int) (HIGHLIGHT_RADIUS_SCALE_RATIO * radius * 2 * scale);
        float max = entry.getMax();
        float min = entry.getMin();
        // ycenter is the middle of the entry's range stretched to include zero, as in the bar
        // chart.
        float ycenter = max / 2.0f;

        if (max > 0 && min >= 0) {
            ycenter = max / 2.0f;
        } else if (max > 0 && min < 0) {
            ycenter = (max + min) / 2.0f;
        } else if (max <= 0) {
            ycenter = min / 2.0f;
        }

        // The offset is added here because screen y grows downward, so larger values sit higher.
        // Example: range 0..100, max 40, min 0, radius 10, scale 1 give offset 6, length 30,
        // preshift 21 and postshift 6; the bitmap is 30 by 42, the disks sit at y 27 and the
        // columns, centred at y 21, run from y 31 up to y 23.
        float preshift = length / 2 + ((centerV - ycenter) / deltaV) * 2 * radius * scale;
        float postshift = Math.abs((centerV - ycenter) / deltaV) * 2 * radius * scale;

        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap(length, (int) postshift * 2 + length, Bitmap.Config.ARGB_8888);
        // 用作绘图的画布
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(length / 2, preshift + postshift, length / 2, outerPaint);
        canvas.drawCircle(length / 2, preshift + postshift, length2 / 2, innerPaint);

        // Columns are centred at length/2 + postshift, so the disk centre lies the offset below
        // them.
        Point point1 = new Point(length / 2, length / 2 + (int) postshift);

        draw(canvas, point1, entry, scale);

        return bitmap;
    }

    @Override
    public void draw(Canvas canvas, Point center, GISEntry entry, float scale) {
        ArrayList<Float> vals = entry.getVals();
        float radius = entry.getRadius();
        int count = vals.size();
        float unit = BAR_WIDTH * count + BAR_SPACE * (count + 1);
        float left = center.x - radius * scale;
        // bottomEdge is the y of minV; values climb from it at deltaD pixels per data unit.
        float bottomEdge = center.y + radius * scale;
        float topSingle;
        float bottomSingle;
        float cov = 2 * radius * scale / unit;
        float deltaD = 2 * radius * scale / deltaV;

        // 零值基准线的纵坐标
        float refZone;

        // refZone is the y of zero: the top edge when zero is the max, the bottom edge when it is
        // the min, otherwise bottomEdge - (0 - minV)*deltaD, which equals center.y +
        // radius*scale*(maxV+minV)/deltaV.
        if (maxEqualsZero) {
            refZone = center.y - 2 * radius * scale / 2;
        } else if (minEqualsZero) {
            refZone = center.y + 2 * radius * scale / 2;
        } else {
            refZone = center.y + 2 * radius * scale * (maxV + minV) / 2 / deltaV;
        }

        topSingle = BAR_SPACE;
        bottomSingle = topSingle + BAR_WIDTH;

        for (int i = 0; i < vals.size(); i++) {
            // Here top and bottom hold the left and right x of column i, so 2 values give unit 2.2
            // and column 0 spans 0.2..1.0 units from left.
            float top = left + topSingle * cov;
            float bottom = left + bottomSingle * cov;
            float val = vals.get(i);
            float bottomInner;
            float topInner;
            // Negative columns hang from refZone down to their value, others rise from refZone;
            // each needs its own colour in getColors().
            if (val < 0) {
                bottomInner = bottomEdge - (val - minV) * deltaD;
                topInner = refZone;
            } else {
                topInner = bottomEdge - (val - minV) * deltaD;
                bottomInner = refZone;
            }
            RectF rectF = new RectF(top, topInner, bottom, bottomInner);
            paint.setColor(entry.getColors().get(i));
            canvas.drawRect(rectF, paint);

            topSingle = bottomSingle + BAR_SPACE;
            bottomSingle = topSingle + BAR_WIDTH;
        }
    }
}
