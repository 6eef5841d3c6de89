/*
 * Renders the data set as a heat map. Each visible entry becomes a screen point weighted by its
 * value scaled into 0..1, and a GisHeatMap turns those points into one viewport-sized bitmap drawn
 * at the canvas origin. setGisDataSet scans the values once for min and max. drawOverlay converts
 * the configured radius to pixels, builds the heat map on the first draw and afterwards only
 * replaces its points and radius. recycle releases it.
 */
package com.pelvara.mcchart.map.gis.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Pair;

import com.baidu.mapapi.model.LatLng;
import com.pelvara.mcchart.data.GISDataSet;
import com.pelvara.mcchart.data.GISEntry;
import com.pelvara.mcchart.map.gis.heatmap.GisHeatMap;
import com.pelvara.mcchart.map.gis.heatmap.Gradient;
import com.pelvara.mcchart.map.gis.heatmap.WeightedLatLng;
import com.pelvara.mcchart.map.gis.type.GISUnitType;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热力图覆盖物
 */

public class GISHeatMapOverlay extends GISBaseOverlay{

    private static final String TAG = GISHeatMapOverlay.class.getSimpleName();

    /**
     * Both start at 0 and are only widened, so min never exceeds 0 and max never drops below 0;
     * values from 5 to 20 give min 0 and max 20.
     */
    private float min;
    private float max;

    private GisHeatMap heatMap;
    /**
     * Five colors are paired index by index with the five positions below and passed together to
     * Gradient.
     */
    private int[] radialColors = {
            Color.parseColor("#0000FF"),
            Color.parseColor("#00FFFF"),
            Color.parseColor("#00FF00"),
            Color.parseColor("#FFFF00"),
            Color.parseColor("#FF0000")};
    private float[] radialPositions = {0.4f, 0.6f, 0.7f, 0.8f, 1.0f};

    public GISHeatMapOverlay(Context context) {
        super(context);
    }

    @Override
    public void setGisDataSet(GISDataSet gisDataSet) {
        super.setGisDataSet(gisDataSet);

        ArrayList<GISEntry> list = gisDataSet.getGISEntries();
        for (int i = 0; i < list.size(); i++) {
            GISEntry point = list.get(i);
            float val = point.getVal();
            if (val < min) {
                min = val;
            }
            if (val > max) {
                max = val;
            }
        }

        if (min > 0) {
            min = 0;
        }
    }

    @Override
    protected void drawOverlay(Canvas canvas, Paint paint, float zoomFactor) {
        // 计算出屏幕上的像素半径
        float radius = gisDataSet.getHeatMapRadius();
        if (gisDataSet.getHeatMapUnitType() == GISUnitType.METER) {
            // A radius in meters becomes pixels through the map projection; any other unit goes
            // through Utils.convertDpToPixel. Either result is then scaled by zoomFactor.
            radius = projection.metersToEquatorPixels(radius);
        } else {
            radius = Utils.convertDpToPixel(radius);
        }
        radius *= zoomFactor;

        // A radius under one pixel draws nothing.
        if ((int) radius == 0) {
            return;
        }

        List<WeightedLatLng> weightedLatLngList = new ArrayList<>();
        float diff = max - min;
        ArrayList<GISEntry> list = gisDataSet.getGISEntries();
        for (int i = 0; i < list.size(); i++) {
            GISEntry point = list.get(i);
            Pair<Double, Double> geoPoint = point.getGeoPoint();
            Pair<Double, Double> coorPoint = transformCoorPoints(coorType, geoPoint);

            Point screenLocation = projection.toScreenLocation(new LatLng(coorPoint.first, coorPoint.second));

            if (isPointVisible(screenLocation)) {
                // Continuing the example, a value of 5 with min 0 and max 20 gives an intensity of
                // 0.25.
                float intensity = (point.getVal() - min) / diff;
                WeightedLatLng wll = new WeightedLatLng(screenLocation.x, screenLocation.y, intensity);
                weightedLatLngList.add(wll);
            }
        }
        if (weightedLatLngList.size() > 0 && (int) radius > 0) {
            if (heatMap == null) {
                // Width, height, gradient and opacity are fixed at creation; later draws only
                // replace the points and radius.
                heatMap = new GisHeatMap.Builder().
                        width(viewportRect.width()).
                        height(viewportRect.height()).
                        gradient(new Gradient(radialColors, radialPositions)).
                        opacity(0.8).
                        weightedData(weightedLatLngList).
                        radius((int) radius).
                        build();
            } else {
                heatMap.setWeightedData(weightedLatLngList);
                heatMap.setRadius((int) radius);
            }
            // The generated map covers the viewport, so it is drawn from the canvas origin.
            canvas.drawBitmap(heatMap.generateMap(), 0, 0, paint);
        }
    }

    @Override
    public void recycle(){
        // Safe to call before any draw, since the heat map exists only after the first drawn
        // frame.
        if(heatMap != null){
            heatMap.recycle();
        }
    }

}
