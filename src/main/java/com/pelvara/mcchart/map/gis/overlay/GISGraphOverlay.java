/*
 * Draws a small pie, column or bar chart at the screen position of each visible entry and handles
 * taps on them. setGisDataSet picks the chart from the data set's graph type, falling back to pie,
 * and gives it the data set's y max and min so every chart shares one value scale; it must run
 * before drawing. drawOverlay appends visible entries to clickableEntries. onTouchEvent searches
 * that list for the tapped entry, stores it as clickedEntry and calls onChartValueSelected. That
 * method asks the chart for a highlight bitmap, attaches it to the entry, notifies the base class
 * and recycles it.
 */
package com.pelvara.mcchart.map.gis.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.pelvara.mcchart.data.GISDataSet;
import com.pelvara.mcchart.data.GISEntry;
import com.pelvara.mcchart.map.gis.charts.GISBarChart;
import com.pelvara.mcchart.map.gis.charts.GISBaseChart;
import com.pelvara.mcchart.map.gis.charts.GISColumnChart;
import com.pelvara.mcchart.map.gis.charts.GISPieChart;
import com.pelvara.mcchart.map.gis.type.GISGraphType;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

/**
 * 自定义图表覆盖物
 */

public class GISGraphOverlay extends GISBaseOverlay {

    private static final String TAG = GISBubbleOverlay.class.getSimpleName();

    /**
     * Set only in setGisDataSet, so drawOverlay and genHighlightBitmap depend on that call
     * happening first.
     */
    private GISBaseChart chart;

    public GISGraphOverlay(Context context) {
        super(context);
    }

    @Override
    public void setGisDataSet(GISDataSet gisDataSet) {
        super.setGisDataSet(gisDataSet);
        // 需要绑定图表
        if (gisDataSet.getGisGraphType() == GISGraphType.PIE) {
            chart = new GISPieChart();
        } else if (gisDataSet.getGisGraphType() == GISGraphType.COLUMN) {
            chart = new GISColumnChart();
        } else if (gisDataSet.getGisGraphType() == GISGraphType.BAR) {
            chart = new GISBarChart();
        } else {
            chart = new GISPieChart();
        }
        // The shared y range lets chart sizes be compared across entries.
        chart.setMaxMinValues(gisDataSet.getYMax(), gisDataSet.getYMin());
    }

    @Override
    protected void drawOverlay(Canvas canvas, Paint paint, float zoomFactor) {
        ArrayList<GISEntry> list = gisDataSet.getGISEntries();
        for (int i = 0; i < list.size(); i++) {
            GISEntry point = list.get(i);
            // Skips null entries, entries without a geographic point, and any draw before a
            // projection is available.
            if (point == null || point.getGeoPoint() == null || projection == null) {
                continue;
            }
            Pair<Double, Double> geoPoint = point.getGeoPoint();
            Pair<Double, Double> coorPoint = transformCoorPoints(coorType, geoPoint);

            Point screenLocation = projection.toScreenLocation(new LatLng(coorPoint.first, coorPoint.second));
            if (isPointVisible(screenLocation)) {
                clickableEntries.add(point);
                // The chart draws itself at the entry's screen point, scaled by zoomFactor.
                chart.draw(canvas, screenLocation, point, zoomFactor);
            }
        }
    }
    @Override
    protected Bitmap genHighlightBitmap(float zoomFactor){
        if (clickedEntry != null && projection != null) {
            Pair<Double, Double> geoPoint = clickedEntry.getGeoPoint();
            Pair<Double, Double> coorPoint = transformCoorPoints(coorType, geoPoint);

            Point screenLocation = projection.toScreenLocation(new LatLng(coorPoint.first, coorPoint.second));

            if (isPointVisible(screenLocation)) {
                Bitmap bitmap = null;
                // Any exception from the chart is printed and turned into null, so selection still
                // goes ahead without an image.
                try {
                    bitmap = chart.getBitmap(screenLocation, clickedEntry, zoomFactor);
                } catch (Exception e){
                    e.printStackTrace();
                    return null;
                }
                return bitmap;
            }
        }
        return null;
    }


    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
        // Searches from last to first, so the entry drawn last wins where charts overlap.
        for (int i = clickableEntries.size() - 1; i >= 0; i--) {
            GISEntry point = clickableEntries.get(i);
            Pair<Double, Double> geoPoint = point.getGeoPoint();
            Pair<Double, Double> coorPoint = transformCoorPoints(coorType, geoPoint);
            Point screenLocation = projection.toScreenLocation(new LatLng(coorPoint.first, coorPoint.second));
            // The hit radius comes from the entry's radius times zoomFactor, passed through
            // Utils.convertDpToPixelInGIS.
            float radius = point.getRadius() * zoomFactor;
            radius = Utils.convertDpToPixelInGIS(radius);
            if (isInMarkArea(event,screenLocation, radius, gisDataSet.getGisGraphType())) {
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
     * @param bubbleType 图表样式
     */
    private boolean isInMarkArea(MotionEvent event, Point markerPoint, float radius, GISGraphType bubbleType) {
        boolean handler = true;
        float eventX = event.getX();
        float eventY = event.getY();
        // Pie, column and bar all use the same square of half-side radius around the point; any
        // other graph type never registers a hit.
        if (bubbleType == GISGraphType.PIE) {
            int pointX = markerPoint.x;
            int pointY = markerPoint.y;
            if (eventX <= pointX - radius || eventX >= pointX + radius ||
                    eventY <= pointY - radius || eventY >= pointY + radius) {
                handler = false;
            }
        }else if (bubbleType == GISGraphType.COLUMN) {
            int pointX = markerPoint.x;
            int pointY = markerPoint.y;
            if (eventX <= pointX - radius || eventX >= pointX + radius ||
                    eventY <= pointY - radius || eventY >= pointY + radius) {
                handler = false;
            }
        }else if (bubbleType == GISGraphType.BAR) {
            int pointX = markerPoint.x;
            int pointY = markerPoint.y;
            if (eventX <= pointX - radius || eventX >= pointX + radius ||
                    eventY <= pointY - radius || eventY >= pointY + radius) {
                handler = false;
            }
        }else{
            handler = false;
        }

        return handler;
    }

    @Override
    protected void onChartValueSelected(final GISEntry e) {
        if (e != null) {
            // The bitmap is recycled after the base call, so receivers must use or copy it during
            // that call.
            Bitmap bitmap = genHighlightBitmap(zoomFactor);
            e.setData(bitmap);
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
