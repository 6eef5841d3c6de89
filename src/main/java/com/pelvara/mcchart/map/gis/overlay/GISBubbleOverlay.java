/*
 * Draws each visible entry of a data set as a colored marker on the map canvas and handles taps on
 * those markers. The marker is a triangle, square, diamond, circle, or a pin loaded from an SVG
 * asset. drawOverlay appends every entry whose projected screen point is visible to
 * clickableEntries. onTouchEvent searches that list for the tapped entry, stores it as
 * clickedEntry, and calls onChartValueSelected. That method renders a highlight bitmap (a shadow
 * and a white halo behind the marker), attaches it to the entry, notifies the base class and
 * recycles it. For the location style, setGisDataSet must run first so the pin path and its bounds
 * exist before any drawing or hit test.
 */
package com.pelvara.mcchart.map.gis.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.pelvara.mcchart.data.GISDataSet;
import com.pelvara.mcchart.data.GISEntry;
import com.pelvara.mcchart.map.AssetHelper;
import com.pelvara.mcchart.map.gis.type.GISBubbleType;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

/**
 * 泡泡覆盖物
 */
public class GISBubbleOverlay extends GISBaseOverlay {

    private static final String TAG = GISBubbleOverlay.class.getSimpleName();

    /**
     * The halo radius is 1.15 times the marker radius and the shadow radius is 1.45 times; a
     * radius of 20 gives a halo of 23 and a shadow of 29.
     */
    private static final float HIGHLIGHT_RADIUS_SCALE_RATIO = 1.15f;
    private static final float SHADOW_RADIUS_SCALE_RATIO = 1.45f;
    private static final int HIGHLIGHT_COLOR = Color.rgb(0xFF, 0xFF, 0xFF);
    /**
     * The shadow is black at alpha 26 out of 255, a faint shade behind the halo.
     */
    private static final int SHADOW_COLOR = Color.argb(26, 0, 0, 0);

    /** 菱形的 y轴与 x轴 的长度比例 */
    private static final float DIAMOND_Y_TO_X_ASPECT_RATIO = 1.5f;

    /**
     * location样式的内部圆圈的颜色
     * location 样式是镂空的图形, 此颜色用于填充镂空的部分, 默认与 高亮颜色[白色] 一致.
     */
    private int locationInnerCircleColor = HIGHLIGHT_COLOR;
    /**
     * location 样式绘制时在 y 方向上的偏移量
     * 注: 该成员变量采用屏幕坐标系的方式, y轴朝下.
     */
    private float locationPositionOffset;

    /**
     * Holds the first path of the location SVG and is set only when the data set's bubble type is
     * LOCATION. drawMarkers changes its fill type on every draw, so it is shared mutable state.
     */
    private Path locationPath;

    /**
     * Holds the bounds of locationPath in the path's own units. getLocationScaleFactor divides by
     * its width, so it must exist before any location marker is drawn or hit tested.
     */
    private RectF bounds;

    public GISBubbleOverlay(Context context) {
        super(context);
    }

    @Override
    public void setGisDataSet(GISDataSet gisDataSet) {
        super.setGisDataSet(gisDataSet);

        // 初始化 标记的 path 和其边界
        if (gisDataSet.getGisBubbleType() == GISBubbleType.LOCATION) {
            // The pin is loaded and measured once per data set; its bounds are cached so that
            // drawing and tap tests can scale and place it without measuring again.
            locationPath = (Path) AssetHelper.getSvgInstance(context, "gis_symbol_location.svg").getPaths().get(0);
            bounds = new RectF();
            locationPath.computeBounds(bounds, true);
        }
    }

    /** 绘制 泡泡 覆盖物 */
    @Override
    protected void drawOverlay(Canvas canvas, Paint paint, float zoomFactor) {
        // Reset before the loop, since the loop appends each visible entry to clickableEntries on
        // every pass.
        resetClickableEntryArrays();

        ArrayList<GISEntry> list = gisDataSet.getGISEntries();
        for (int i = 0; i < list.size(); i++) {
            GISEntry point = list.get(i);
            int typeIndex = point.getXIndex();
            Pair<Double, Double> geoPoint = point.getGeoPoint();
            Pair<Double, Double> coorPoint = transformCoorPoints(coorType, geoPoint);

            Point screenLocation = projection.toScreenLocation(new LatLng(coorPoint.first, coorPoint.second));
            if (isPointVisible(screenLocation)) {
                clickableEntries.add(point);
                float radius = point.getRadius() * zoomFactor ;
                // Color is looked up by the entry's x index, so entries that share an index share
                // a color.
                int color = gisDataSet.getColor(typeIndex);
                drawMarkers(canvas, paint, color, gisDataSet.getGisBubbleType(), screenLocation, radius);
            }
        }
    }

    /**
     * 生成高亮泡泡的 bitmap
     * @param zoomFactor 地图的缩放比例因子
     * @return bitmap 有可能为null
     */
    @Override
    protected Bitmap genHighlightBitmap(float zoomFactor){
        if (clickedEntry != null) {
            Pair<Double, Double> geoPoint = clickedEntry.getGeoPoint();
            Pair<Double, Double> coorPoint = transformCoorPoints(coorType, geoPoint);

            Point screenLocation = projection.toScreenLocation(new LatLng(coorPoint.first, coorPoint.second));
            if (isPointVisible(screenLocation)) {
                Bitmap bitmap = null;
                float radius = clickedEntry.getRadius() * zoomFactor;
                float highlightRadius = radius * HIGHLIGHT_RADIUS_SCALE_RATIO;
                float shadowRadius = radius * SHADOW_RADIUS_SCALE_RATIO;
                GISBubbleType bubbleType = gisDataSet.getGisBubbleType();
                if (bubbleType == GISBubbleType.LOCATION) {
                    // The pin is scaled from the shadow radius, so its height is
                    // 2·shadowRadius·bounds.height/bounds.width. For example, radius 20 gives
                    // shadow 29; with bounds of 40×60 the scale is 1.45, width is 31 and height is
                    // 89.
                    float scaleFactor = getLocationScaleFactor(shadowRadius);

                    int width = (int) shadowRadius + 2;
                    int height = (int) (scaleFactor * bounds.height()) + 2;
                    int size = width > height ? width : height;
                    // The larger side sets the square unit. The bitmap is one unit wide and two
                    // units tall; continuing the example, size 89 gives radiusAndPadding 44 and an
                    // 88×176 bitmap.
                    int radiusAndPadding = size / 2;
                    int bitmapWidth = radiusAndPadding * 2;
                    int bitmapHeight = radiusAndPadding * 2 * 2;

                    bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);

                    // Both circles are centered at 1.25 units down; 0.7931034 equals 1.15/1.45,
                    // which keeps the halo-to-shadow ratio used for the other styles.
                    int yOffset = (int) (1.25f * radiusAndPadding);
                    drawHighlightCircle(canvas, paint, SHADOW_COLOR, bubbleType, new Point(radiusAndPadding, yOffset), radiusAndPadding);
                    drawHighlightCircle(canvas, paint, HIGHLIGHT_COLOR, bubbleType, new Point(radiusAndPadding, yOffset), radiusAndPadding * 0.7931034f);

                    locationInnerCircleColor = HIGHLIGHT_COLOR;
                    yOffset = 0;
                    // A zero offset puts the pin's tip exactly on the point given below, at the
                    // bitmap's vertical middle.
                    locationPositionOffset = yOffset;

                    int color = gisDataSet.getColor(clickedEntry.getXIndex());
                    // The pin uses the unscaled radius, so it is drawn smaller than the circles
                    // behind it, with its tip at (radiusAndPadding, 2·radiusAndPadding).
                    drawMarkers(canvas, paint, color, gisDataSet.getGisBubbleType(), new Point(radiusAndPadding, radiusAndPadding * 2), radius);
                } else {
                    // 找最大的半径
                    int value = (int) shadowRadius;
                    switch (bubbleType) {
                        case RECT:
                            // 正方形的外接圆半径为其半边长的 √2 倍
                            value *= Math.sqrt(2);
                            highlightRadius = (int) (Math.sqrt(2) * highlightRadius);
                            shadowRadius = (int) (Math.sqrt(2) * shadowRadius);
                            break;
                        case TRIANGLE:
                            // 三角形的顶点都在半径为 radius 的圆上
                            break;
                        case DIAMOND:
                            // 按菱形的长宽比例放大
                            value *= DIAMOND_Y_TO_X_ASPECT_RATIO;
                            shadowRadius = (int) (DIAMOND_Y_TO_X_ASPECT_RATIO * shadowRadius);
                            highlightRadius = (int) (highlightRadius * DIAMOND_Y_TO_X_ASPECT_RATIO);
                            break;
                        case CIRCLE:
                            break;
                    }
                    int size = value * 2;/** 边长 */
                    bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // The marker and both circles are centered in the square bitmap.
                    Point point = new Point(value, value);
                    drawHighlightCircle(canvas, paint, SHADOW_COLOR, bubbleType, point, shadowRadius);
                    drawHighlightCircle(canvas, paint, HIGHLIGHT_COLOR, bubbleType, point, highlightRadius);
                    int color = gisDataSet.getColor(clickedEntry.getXIndex());
                    drawMarkers(canvas, paint, color, bubbleType, point, radius);
                }
                // The caller recycles this bitmap after use.
                return bitmap;
            }
        }
        // null when nothing has been tapped yet or when the tapped point has scrolled out of view.
        return null;
    }

    /**
     * 绘制标记
     * @param canvas 画布
     * @param paint 画笔
     * @param color 颜色
     * @param bubbleType 样式
     * @param point 点
     * @param radius 半径
     */
    private void drawMarkers(Canvas canvas, Paint paint, int color, GISBubbleType bubbleType, Point point, float radius) {
        paint.setColor(color);
        switch (bubbleType) {
            case TRIANGLE:
            {
                // 顶点朝上的等边三角形
                int xOff = (int) (radius * Math.cos(Math.PI / 6));
                int yOff = (int) (radius * Math.sin(Math.PI / 6));
                Path path = new Path();
                path.moveTo(point.x, point.y - radius);
                path.lineTo(point.x - xOff, point.y + yOff);
                path.lineTo(point.x + xOff, point.y + yOff);
                path.close();
                canvas.drawPath(path, paint);
            }
            break;
            case RECT:
            {
                // The square's half-side equals the radius, so the shape fits in a 2·radius box.
                float l = point.x - radius;
                float r = point.x + radius;
                float t = point.y - radius;
                float b = point.y + radius;
                canvas.drawRect(l, t, r, b, paint);
            }
            break;
            case DIAMOND:
            {
                // 长宽比例 y : x = DIAMOND_Y_TO_X_ASPECT_RATIO
                int yRadius = (int) (DIAMOND_Y_TO_X_ASPECT_RATIO * radius);
                Path path = new Path();
                path.moveTo(point.x, point.y + yRadius);
                path.lineTo(point.x - radius, point.y);
                path.lineTo(point.x, point.y - yRadius);
                path.lineTo(point.x + radius, point.y);
                path.close();
                canvas.drawPath(path, paint);
            }
            break;
            case CIRCLE:
            case RIPPLE:
                canvas.drawCircle(point.x, point.y, radius, paint);
                break;
            case LOCATION:
            {
                // After the translate and scale, the second translate moves the path so its
                // bottom-center sits at the origin. This places the pin's tip on the point,
                // shifted by locationPositionOffset, with a width of 2·radius.
                float scaleFactor = getLocationScaleFactor(radius);
                canvas.save();
                canvas.translate(point.x, point.y + locationPositionOffset);
                canvas.scale(scaleFactor, scaleFactor);
                float translationLeft = -bounds.left - bounds.width() / 2f;
                float translationTop = -bounds.top - bounds.height();
                canvas.translate(translationLeft, translationTop);

                // 先绘制内部镂空的圆
                locationPath.setFillType(Path.FillType.WINDING);
                paint.setColor(locationInnerCircleColor);
                canvas.drawPath(locationPath, paint);

                // 再绘制外部的颜色
                locationPath.setFillType(Path.FillType.EVEN_ODD);
                paint.setColor(color);
                canvas.drawPath(locationPath, paint);
                // restore undoes the translate and scale so later drawing on the canvas is
                // unaffected.
                canvas.restore();
            }
            break;
        }
    }

    /** 绘制高亮 */
    private void drawHighlightCircle(Canvas canvas, Paint paint, int color, GISBubbleType bubbleType, Point point, float radius) {
        // Always draws a circle whatever the bubble type; this is why genHighlightBitmap enlarges
        // the radius for squares and diamonds.
        paint.setColor(color);
        canvas.drawCircle(point.x, point.y, radius, paint);
    }

    /** 计算按照该半径绘制出location样式的scale */
    private float getLocationScaleFactor(float radius) {
        // Gives the scale at which the pin's width equals 2·radius; bounds 40 wide and radius 20
        // give 1.0.
        return 2f * radius / bounds.width();
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true only when a marker was hit; a miss leaves the earlier clickedEntry
        // unchanged.
        boolean handler = false;
        GISEntry point = getClickedPoints(event, zoomFactor);
        if (point != null) {
            clickedEntry = point;
            onChartValueSelected(clickedEntry);
            handler = true;
        }
        return handler;
    }

    protected GISEntry getClickedPoints(MotionEvent event, float zoomFactor){
        GISEntry clickedPoint = null;
        // Searches from last to first, so where markers overlap, the one drawn last (on top) wins.
        for (int i = clickableEntries.size() - 1; i >= 0; i--) {
            GISEntry point = clickableEntries.get(i);
            Pair<Double, Double> geoPoint = point.getGeoPoint();
            Pair<Double, Double> coorPoint = transformCoorPoints(coorType, geoPoint);
            Point screenLocation = projection.toScreenLocation(new LatLng(coorPoint.first, coorPoint.second));
            float radius = point.getRadius() * zoomFactor;
            // The hit radius is passed through Utils.convertDpToPixelInGIS after zoom scaling,
            // before the area test.
            radius = Utils.convertDpToPixelInGIS(radius);
            if (isInMarkArea(event, screenLocation, radius, gisDataSet.getGisBubbleType())) {
                clickedPoint = point;
                Log.d(TAG, "clicked point.x: " + screenLocation.x + ", point.y: " + screenLocation.y);
                break;
            }
        }
        return clickedPoint;
    }

    /**
     * 判断点是否在标记区域内
     * @param event 被判断的触摸事件
     * @param markerPoint 标记点
     * @param radius 半径
     * @param bubbleType 泡泡样式
     */
    private boolean isInMarkArea(MotionEvent event, Point markerPoint, float radius, GISBubbleType bubbleType) {
        boolean handler = true;
        float eventX = event.getX();
        float eventY = event.getY();
        // The pin's box is 2·radius wide and rises from the marker point by the scaled pin height.
        // The comparisons are strict, so a touch exactly on an edge is a miss.
        if (bubbleType == GISBubbleType.LOCATION) {
            // 如果是 location 样式, 需要手动计算边界大小
            float scaleFactor = getLocationScaleFactor(radius);
            float halfMarkerWidth = scaleFactor * bounds.width() / 2f;
            float markerHeight = scaleFactor * bounds.height();

            float markerL = markerPoint.x - halfMarkerWidth;
            float markerR = markerPoint.x + halfMarkerWidth;
            float markerT = markerPoint.y - markerHeight;
            float markerB = markerPoint.y;

            if (eventX <= markerL || eventX >= markerR ||
                    eventY <= markerT || eventY >= markerB) {
                handler = false;
            }
        } else {
            int pointX = markerPoint.x;
            int pointY = markerPoint.y;
            // Every non-location style is tested against a square of half-side radius around the
            // point.
            if (eventX <= pointX - radius || eventX >= pointX + radius ||
                    eventY <= pointY - radius || eventY >= pointY + radius) {
                handler = false;
            }
        }
        return handler;
    }

    @Override
    protected void onChartValueSelected(final GISEntry e) {
        if (e != null) {
            // The bitmap is recycled right after the base call, so anything that must keep it
            // beyond that call has to copy it.
            Bitmap bitmap = genHighlightBitmap(zoomFactor);
            e.setData(bitmap);
            e.setColor(gisDataSet.getColor(e.getXIndex()));
            super.onChartValueSelected(e);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void callOnClick() {
        // Fires the selection again for the stored entry; it does nothing when no entry has been
        // tapped.
        onChartValueSelected(clickedEntry);
    }
}
