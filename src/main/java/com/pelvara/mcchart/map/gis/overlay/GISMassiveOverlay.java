/*
 * Plots each visible entry as a filled circle in the color given by its x index, projecting its
 * geographic point to the screen. No hit testing or highlight is provided.
 */
package com.pelvara.mcchart.map.gis.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Pair;

import com.baidu.mapapi.model.LatLng;
import com.pelvara.mcchart.data.GISEntry;

import java.util.ArrayList;

/**
 * 海量点覆盖物
 */

public class GISMassiveOverlay extends GISBaseOverlay {

    private static final String TAG = GISMassiveOverlay.class.getSimpleName();

    public GISMassiveOverlay(Context context){
        super(context);
    }

    @Override
    protected void drawOverlay(Canvas canvas, Paint paint, float zoomFactor) {
        ArrayList<GISEntry> list = gisDataSet.getGISEntries();
        for (int i = 0; i < list.size(); i++) {
            GISEntry point = list.get(i);
            int typeIndex = point.getXIndex();
            Pair<Double, Double> geoPoint = point.getGeoPoint();
            Pair<Double, Double> coorPoint = transformCoorPoints(coorType, geoPoint);

            Point screenLocation = projection.toScreenLocation(new LatLng(coorPoint.first, coorPoint.second));
            if (isPointVisible(screenLocation)) {
                paint.setColor(gisDataSet.getColor(typeIndex));
                // The radius is fixed at 4 pixels and ignores zoomFactor and the entry's own
                // radius, so dots keep one size at every zoom.
                canvas.drawCircle(screenLocation.x, screenLocation.y, 4, paint);
            }
        }
    }

}
