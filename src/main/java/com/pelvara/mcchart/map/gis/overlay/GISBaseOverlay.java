/*
 * Draws a GIS data set as an overlay on a Baidu map canvas, with subclasses doing the actual
 * painting. A caller passes the viewport and projection through initMapInfo and the data through
 * setGisDataSet. setGisDataSet orders entries by radius and, for subclasses that report themselves
 * clickable, preselects an entry. Each onDraw turns the map zoom level into a clamped scale factor
 * and hands it to the subclass's drawOverlay. transformCoorPoints converts a position according to
 * its source coordinate type.
 */
package com.pelvara.mcchart.map.gis.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Pair;
import android.view.MotionEvent;

import com.baidu.mapapi.map.Projection;
import com.pelvara.mcchart.data.GISDataSet;
import com.pelvara.mcchart.data.GISEntry;
import com.pelvara.mcchart.interfaces.OnChartValueSelectedListener;
import com.pelvara.mcchart.map.gis.CoordinateConversion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class GISBaseOverlay {

    private static final String TAG = GISBaseOverlay.class.getSimpleName();
    /**
     * Bounds for getZoomFactor's result, so drawn sizes stay between half and double their base
     * size.
     */
    protected static final float MIN_SCALE = 0.5f;
    protected static final float MAX_SCALE = 2f;
    /**
     * Zoom level at which getZoomFactor returns exactly 1.
     */
    protected static final float BASE_ZOOM_LEVEL = 6f;


    protected float zoomFactor;

    protected Context context;
    protected GISDataSet gisDataSet;

    /**
     * Holds entries that subclasses collect for hit testing; resetClickableEntryArrays empties it.
     */
    protected ArrayList<GISEntry> clickableEntries = new ArrayList<>();

    protected Rect viewportRect;
    protected Projection projection;

    protected Paint paint;
    protected int highlightColor = Color.argb(38, 0, 0, 0);

    protected GISEntry clickedEntry;
    protected int coorType = 0;
    private OnChartValueSelectedListener onChartValueSelectedListener;


    public int getCoorType() {
        return coorType;
    }

    public GISBaseOverlay(Context context) {
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    public void initMapInfo(Rect viewportRect, Projection projection) {
        this.viewportRect = viewportRect;
        this.projection = projection;
    }

    public void setGisDataSet(GISDataSet dataSet) {
        // A null dataSet throws here, because getCoordType is called on it right away.
        this.gisDataSet = dataSet;
        this.coorType = gisDataSet.getCoordType();

        // Largest radius first
        Collections.sort(this.gisDataSet.getGISEntries(), new Comparator<GISEntry>() {
            @Override
            public int compare(GISEntry lhs, GISEntry rhs) {
                double lhsRadius = lhs.getRadius();
                double rhsRadius = rhs.getRadius();
                return lhsRadius > rhsRadius ? -1 : lhsRadius < rhsRadius ? 1 : 0;
            }
        });

        // Runs after the sort, so the default pick depends on the new order.
        if (isClickable()){
            initDefaultClickedEntry();
        }
    }

    public void setPaint(Paint mPaint) {
        this.paint = mPaint;
    }

    protected void initDefaultClickedEntry() {
        ArrayList<GISEntry> gisEntries = gisDataSet.getGISEntries();
        if (gisEntries.size() > 0) {
            // Because entries are sorted largest radius first, the last one has the smallest
            // radius. An empty list leaves clickedEntry unchanged.
            clickedEntry = gisEntries.get(gisEntries.size() - 1);
        }
    }


    public void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener) {
        this.onChartValueSelectedListener = onChartValueSelectedListener;
    }

    protected abstract void drawOverlay(Canvas canvas, Paint paint, float zoomFactor);

    public void onDraw(Canvas canvas, Paint paint, float baiduZoomLevel) {

        // Kept in the field so subclass code can read the factor used for the current frame.
        zoomFactor = getZoomFactor(baiduZoomLevel);

        drawOverlay(canvas, paint, zoomFactor);
    }


    protected Bitmap genHighlightBitmap(float baiduZoomLevel) {
        return null;
    }

    protected float getZoomFactor(float baiduZoomLevel) {
        // One zoom level adds 0.1 to the factor. Level 6 gives 1.0 and level 16 gives 2.0. Level
        // 21 gives 2.5, which clamps to 2, and level 0 gives 0.4, which clamps to 0.5.
        float zoomFactor = (baiduZoomLevel - BASE_ZOOM_LEVEL) * 0.1f + 1;
        if (zoomFactor < MIN_SCALE) {
            zoomFactor = MIN_SCALE;
        } else if (zoomFactor > MAX_SCALE) {
            zoomFactor = MAX_SCALE;
        }
        return zoomFactor;
    }

    protected boolean isPointVisible(Point position) {
        // Requires initMapInfo to have run first; with no viewport set, this dereferences null.
        return viewportRect.contains(position.x, position.y);
    }

    public boolean isClickable() {
        return false;
    }

    /**
     * 处理点击事件
     */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void callOnClick() {
    }

    protected void resetClickableEntryArrays() {
        clickableEntries.clear();
    }

    protected void onChartValueSelected(GISEntry entry) {
        if (onChartValueSelectedListener != null && entry != null) {
            // The listener always receives a fixed 0 as its second argument.
            onChartValueSelectedListener.onValueSelected(entry, 0);
        }
    }

    public boolean hasClickedEntry() {
        return clickedEntry != null;
    }

    public void recycle() {

    }

    public Pair<Double, Double> transformCoorPoints(int from, Pair<Double, Double> pos) {
        Pair<Double, Double> ans = null;
        // Types 1 to 4 and 6 take one google_bd_encrypt step. Types 5 and 7 go through
        // wgs_gcj_encrypts first and then google_bd_encrypt. Any other type returns a new pair
        // with the same values.
        switch (from) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                ans = CoordinateConversion.google_bd_encrypt(pos.first, pos.second);
                break;
            case 5:
            case 7:
                Pair<Double, Double> gcj_bd = CoordinateConversion.wgs_gcj_encrypts(pos.first, pos.second);
                ans = CoordinateConversion.google_bd_encrypt(gcj_bd.first, gcj_bd.second);
                break;
            default:
                ans = new Pair<>(pos.first, pos.second);
                break;
        }
        return ans;
    }
}
