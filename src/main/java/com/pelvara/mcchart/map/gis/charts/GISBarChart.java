/*
 * Draws an entry's values as horizontal bars inside a disk marker and returns the result as a
 * bitmap for one map point. getBitmap sizes the bitmap and paints a shadow disk and a white
 * highlight disk, then calls draw to lay the bars across a square 2*radius*scale wide. Both
 * methods read the value range and zero-line flags on the base class, which setMaxMinValues sets;
 * until it is called the range is 0 to 100.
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
public class GISBarChart extends GISBaseChart {

    /**
     * Multiples of the bar area's diameter for the highlight disk (1.3) and the shadow disk (1.5);
     * the shadow diameter also sets the bitmap height.
     */
    protected static final float HIGHLIGHT_RADIUS_SCALE_RATIO = 1.3f;

    protected static final float SHADOW_RADIUS_SCALE_RATIO = 1.5f;

    @Override
    public Bitmap getBitmap(Point point, GISEntry entry, float scale) {
        float radius = entry.getRadius();
        int length = (int) (SHADOW_RADIUS_SCALE_RATIO * radius * 2 * scale);
        int length2 = (int) (HIGHLIGHT_RADIUS_SCALE_RATIO * radius * 2 * scale);

        float max = entry.getMax();
        float min = entry.getMin();
        // ycenter is the middle of the entry's own range stretched to include zero, e.g. max 40,
        // min 0 gives 20 and max 30, min -10 gives 10.
        float ycenter = max / 2.0f;

        if (max > 0 && min >= 0) {
            ycenter = max / 2.0f;
        } else if (max > 0 && min < 0) {
            ycenter = (max + min) / 2.0f;
        } else if (max <= 0) {
            ycenter = min / 2.0f;
        }

        // The offset (centerV - ycenter)/deltaV*2*radius*scale moves the disks onto the middle of
        // this entry's bars. Example: range 0..100 (centerV 50), max 40, min 0, radius 10, scale 1
        // give offset 6, length 30, preshift 9 and postshift 6, so the bitmap is 42 wide, the
        // disks sit at x 15 and the bars span x 11..19.
        float preshift = length / 2 - ((centerV - ycenter) / deltaV) * 2 * radius * scale;
        // postshift is the offset's size; the bitmap is widened by it on both sides so the disks
        // fit whichever way they move.
        float postshift = Math.abs((centerV - ycenter) / deltaV) * 2 * radius * scale;

        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap((int) postshift * 2 + length, length, Bitmap.Config.ARGB_8888);
        // 用作绘图的画布
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(preshift + postshift, length / 2, length / 2, outerPaint);
        canvas.drawCircle(preshift + postshift, length / 2, length2 / 2, innerPaint);

        // Bars are centred at length/2 + postshift, which is the disk centre plus the offset.
        Point point1 = new Point(length / 2 + (int) postshift, length / 2);

        draw(canvas, point1, entry, scale);

        return bitmap;
    }

    @Override
    public void draw(Canvas canvas, Point center, GISEntry entry, float scale) {
        ArrayList<Float> vals = entry.getVals();
        float radius = entry.getRadius();
        int count = vals.size();
        // unit counts layout units: count bars of BAR_WIDTH plus count+1 gaps of BAR_SPACE, so 3
        // values give 3.2. cov turns units into pixels over the marker height, and deltaD turns
        // data values into pixels over its width.
        float unit = BAR_WIDTH * count + BAR_SPACE * (count + 1);
        float left = center.x - radius * scale;
        float upper = center.y - radius * scale;
        float topSingle;
        float bottomSingle;
        float cov = 2 * radius * scale / unit;
        float deltaD = 2 * radius * scale / deltaV;

        // 零值基准线的横坐标
        float refZone;

        // refZone is the x of value zero: the right edge when zero is the max, the left edge when
        // it is the min, otherwise left + (0 - minV)*deltaD, e.g. minV -50, maxV 100, radius 10,
        // scale 1 put it 3.33 px left of centre.
        if (maxEqualsZero) {
            refZone = center.x + 2 * radius * scale / 2;
        } else if (minEqualsZero) {
            refZone = center.x - 2 * radius * scale / 2;
        } else {
            refZone = center.x - 2 * radius * scale * (maxV + minV) / 2 / deltaV;
        }

        topSingle = BAR_SPACE;
        bottomSingle = topSingle + BAR_WIDTH;

        // Bar i fills units 0.2+i to 1.0+i from the top; a negative value runs from its x
        // rightward to refZone, others from refZone to their x. getColors() needs one colour per
        // value.
        for (int i = 0; i < vals.size(); i++) {
            float top = upper + topSingle * cov;
            float bottom = upper + bottomSingle * cov;
            float val = vals.get(i);
            float barLeft;
            float barRight;
            if (val < 0) {
                barLeft = (val - minV) * deltaD + left;
                barRight = refZone;
            } else {
                barRight = (val - minV) * deltaD + left;
                barLeft = refZone;
            }
            RectF rectF = new RectF(barLeft, top, barRight, bottom);
            paint.setColor(entry.getColors().get(i));
            canvas.drawRect(rectF, paint);

            topSingle = bottomSingle + BAR_SPACE;
            bottomSingle = topSingle + BAR_WIDTH;
        }
    }
}
