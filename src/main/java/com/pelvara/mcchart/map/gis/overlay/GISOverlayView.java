/*
 * Draws a stack of GIS layers (bubble, heat map, massive, graph) into one off-screen bitmap the
 * size of the map view, and shows that bitmap on a Baidu map as a single marker centred on the
 * screen. setGisData builds one overlay per data set. initOverlays sizes the cache and adds the
 * marker. invalidateOverlays redraws at a new zoom and reuses the same marker, setting its
 * position and bitmap through reflection. Taps pass through a GestureDetector to the overlays,
 * topmost first. A selection places a separate highlight marker and is forwarded to the chart
 * listener. The order of calls is setGisData, then initOverlays, then
 * setOnChartValueSelectedListener.
 */
package com.pelvara.mcchart.map.gis.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.GISData;
import com.pelvara.mcchart.data.GISDataSet;
import com.pelvara.mcchart.data.GISEntry;
import com.pelvara.mcchart.interfaces.OnChartValueSelectedListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GISOverlayView {

    /**
     * Overlays are kept in data-set order, so a list index is also the data set index. Later
     * entries are drawn over earlier ones and are hit-tested first.
     */
    ArrayList<GISBaseOverlay> overlayViews = new ArrayList<>();

    private Rect viewportRect;

    private Canvas cacheCanvas;

    private Bitmap cacheBitmap;

    private BitmapDescriptor bitmapDescriptor;

    private Marker marker;

    private Marker highlightMarker;

    private BaiduMap baiduMap;

    private Context context;

    private Projection projection;

    private float zoomLevel;

    protected Paint paint;

    private GestureDetector gestureDetector;

    /**
     * Holds the index of the layer with a selected entry, or -1 for none. showHighlight replays
     * this layer's click after every redraw.
     */
    int clickedLayerIndex = -1;

    /**
     * When false, the next selection event is not forwarded to the external listener. That event
     * is consumed and the flag returns to true.
     */
    boolean isClicked = true;

    private OnChartValueSelectedListener onChartValueSelectedListener;

    public GISOverlayView(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector keep tracking the gesture, so it
                // can report the single tap.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                boolean clicked = false;
                // The loop walks from the last overlay to the first, so the topmost layer wins.
                // The first clickable overlay that consumes the tap records its index and ends the
                // search.
                for (int i = overlayViews.size() - 1; i >= 0; i--) {
                    GISBaseOverlay overlayView = overlayViews.get(i);
                    if (overlayView.isClickable()) {
                        if (overlayView.onTouchEvent(e)) {
                            clickedLayerIndex = i;
                            return true;
                        }
                    }
                }
                // Returns false when no clickable overlay consumed the tap.
                return clicked;
            }
        });
    }

    public void setGisData(GISData gisData) {
        overlayViews.clear();
        ArrayList<GISDataSet> gisDataSets = gisData.getDataSets();
        for (int i = 0; i < gisDataSets.size(); i++) {
            GISDataSet dataSet = gisDataSets.get(i);
            GISBaseOverlay overlay = null;
            // Each data set's layer type chooses which overlay class is created for it.
            switch (dataSet.getGisLayerType()) {
                case BUBBLE:
                    overlay = new GISBubbleOverlay(context);
                    break;
                case HEAT_MAP:
                    overlay = new GISHeatMapOverlay(context);
                    break;
                case MASSIVE:
                    overlay = new GISMassiveOverlay(context);
                    break;
                case GRAPH:
                    overlay = new GISGraphOverlay(context);
                    break;

            }
            overlay.setGisDataSet(dataSet);
            // All overlays share this single Paint instance.
            overlay.setPaint(paint);
            overlayViews.add(overlay);
            // If several clickable layers already hold a clicked entry, the last one becomes the
            // selected layer.
            if (overlay.isClickable() && overlay.hasClickedEntry())
                clickedLayerIndex = i;
        }
    }

    /**
     * Reapplies the stored viewport and projection to every overlay. Both are set only by
     * initOverlays, so that call must come first.
     */
    public void reinitOverlays() {
        for (GISBaseOverlay overlay :
                overlayViews) {
            overlay.initMapInfo(viewportRect, projection);
        }
    }

    public void initOverlays(TextureMapView textureMapView) {
        // The map view must already be laid out, because Bitmap.createBitmap throws for a width or
        // height of zero.
        initMapInfo(textureMapView);
        // Passing true means the replayed initial selection is forwarded to the listener.
        initMarker(baiduMap.getMapStatus().zoom, true);
    }

    private void initMapInfo(TextureMapView textureMapView) {
        // The rect is in screen pixels, e.g. 0,0,1080,1920 for a 1080x1920 view. The cache bitmap
        // matches it, so the drawing lies pixel for pixel over the view.
        viewportRect = new Rect(0, 0, textureMapView.getWidth(), textureMapView.getHeight());
        baiduMap = textureMapView.getMap();
        projection = baiduMap.getProjection();
        for (GISBaseOverlay overlay : overlayViews) {
            overlay.initMapInfo(viewportRect, projection);
        }
        // ARGB_8888 keeps transparency so the map shows through undrawn areas. At 1080x1920 it
        // takes 1080*1920*4 = 8,294,400 bytes.
        cacheBitmap = Bitmap.createBitmap(viewportRect.width(), viewportRect.height(), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
    }

    public void initMarker(float zoomLevel) {
        // Passes false so the replayed selection does not notify the listener.
        initMarker(zoomLevel, false);
    }

    private void initMarker(float zoomLevel, boolean isClicked) {
        this.zoomLevel = zoomLevel;
        drawOverlay();
        // The 0.5/0.5 anchor centres the bitmap on the screen's centre point, so it covers the
        // viewport as drawn.
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(getBitmapDescriptor()).position(getOverlayOptionsPosition())
                .anchor(0.5f, 0.5f);
        //在地图上添加Marker，并显示
        marker = (Marker) baiduMap.addOverlay(markerOptions);
        // Runs after the marker exists, because it clears references held by the marker and its
        // icon.
        releaseMemory();
        // Replays the selected layer's click so the highlight marker reappears over the new
        // drawing.
        showHighlight(isClicked);
    }


    private void drawOverlay() {
        // CLEAR wipes the previous frame to full transparency. Without it, shapes from the last
        // zoom would remain under the new ones.
        cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (GISBaseOverlay overlay : overlayViews) {
            overlay.onDraw(cacheCanvas, paint, zoomLevel);
        }
    }

    private void showHighlight(boolean isClicked) {
        if (clickedLayerIndex == -1)
            return;
        // The flag is stored before callOnClick because the resulting onValueSelected reads it.
        this.isClicked = isClicked;
        overlayViews.get(clickedLayerIndex).callOnClick();
    }

    public void removeMarkers() {
        // marker is set only by initMarker, so this needs initOverlays to have run.
        marker.remove();
        if (highlightMarker != null)
            highlightMarker.remove();
    }

    public void invalidateOverlays(float zoomLevel) {
        this.zoomLevel = zoomLevel;
        drawOverlay();
        // Writes the new centre into the first LatLng-typed field declared on the marker's class,
        // instead of adding a new marker.
        Field[] declaredFields = marker.getClass().getDeclaredFields();
        for (Field declaredField : declaredFields) {
            if (declaredField.getType() != LatLng.class)
                continue;
            try {
                declaredField.setAccessible(true);
                declaredField.set(marker, getOverlayOptionsPosition());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            break;
        }
        // Sets the same descriptor object again, whose Bitmap field now points at the freshly
        // drawn cacheBitmap.
        marker.setIcon(getBitmapDescriptor());
        releaseMemory();
        // Passes false so the restored highlight does not notify the listener.
        showHighlight(false);
    }

    private BitmapDescriptor getBitmapDescriptor() {
        // The descriptor is created once from a 1x1 placeholder and recycled. Each call then
        // points its first Bitmap-typed field at cacheBitmap.
        if (bitmapDescriptor == null) {
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            bitmapDescriptor.recycle();
        }
        Field[] declaredFields = bitmapDescriptor.getClass().getDeclaredFields();
        for (Field declaredField : declaredFields) {
            if (declaredField.getType() != Bitmap.class)
                continue;
            try {
                declaredField.setAccessible(true);
                declaredField.set(bitmapDescriptor, cacheBitmap);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            break;
        }
        return bitmapDescriptor;
    }


    private LatLng getOverlayOptionsPosition() {
        // Returns the geographic point under the view's centre pixel, e.g. (540, 960) on a
        // 1080x1920 view. Integer division rounds odd sizes down, so 1081/2 gives 540.
        return projection.fromScreenLocation(
                new Point(viewportRect.width() / 2, viewportRect.height() / 2));
    }

    private void releaseMemory() {
        releaseBundleMemoryOfBitmapDescriptor();
        releaseBitmapDescriptorMemoryOfMarker();
        // System.gc only requests a collection and does not guarantee one.
        System.gc();
    }

    private void releaseBundleMemoryOfBitmapDescriptor() {
        // Nulls the first Bundle-typed field of the marker's current icon.
        BitmapDescriptor icon = marker.getIcon();
        Field[] declaredFields = icon.getClass().getDeclaredFields();
        for (Field declaredField : declaredFields) {
            if (declaredField.getType() != Bundle.class)
                continue;
            try {
                declaredField.setAccessible(true);
                declaredField.set(icon, null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    private void releaseBitmapDescriptorMemoryOfMarker() {
        // Nulls the first BitmapDescriptor-typed field on the marker. This class still keeps its
        // own bitmapDescriptor for the next redraw.
        Field[] declaredFields = marker.getClass().getDeclaredFields();
        for (Field declaredField : declaredFields) {
            if (declaredField.getType() != BitmapDescriptor.class)
                continue;
            try {
                declaredField.setAccessible(true);
                declaredField.set(marker, null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener) {
        this.onChartValueSelectedListener = onChartValueSelectedListener;
        // Listeners are attached only to overlays that exist now and are clickable. Each listener
        // captures its overlay's index, which is passed on as the layer.
        for (int i = overlayViews.size() - 1; i >= 0; i--) {
            final GISBaseOverlay overlay = overlayViews.get(i);
            final int index = i;
            if (!overlay.isClickable())
                continue;
            overlay.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, int dataSetIndex) {
                    GISEntry entry = (GISEntry) e;
                    Object data = entry.getData();
                    // Entries carrying a Bitmap get a highlight marker at their geo point,
                    // converted from the overlay's coordinate type to a LatLng.
                    if (data != null && data instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) data;
                        Pair<Double, Double> geoPoint = entry.getGeoPoint();
                        Pair<Double, Double> pair = overlay.transformCoorPoints(
                                overlay.getCoorType(), geoPoint);
                        LatLng latLng = new LatLng(pair.first, pair.second);
                        showHighlightMark(bitmap, latLng);
                    }
                    // A replayed selection, with isClicked false, is dropped once and the flag is
                    // reset so the next real tap is forwarded.
                    if (isClicked)
                        onChartValueSelected(entry, index);
                    else
                        isClicked = true;
                }

                @Override
                public void onNothingSelected() {
                }
            });
        }
    }

    final void showHighlightMark(Bitmap bitmap, LatLng latLng) {
        // Only one highlight marker exists at a time; the old one is removed before the new one is
        // added.
        if (highlightMarker != null)
            highlightMarker.remove();
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .position(latLng).anchor(0.5f, 0.5f);
        highlightMarker = (Marker) baiduMap.addOverlay(markerOptions);
    }

    /**
     * Stores the layer index in the entry and forwards it to the registered listener.
     */
    public void onChartValueSelected(Entry e, int dataSetIndex) {
        // Without a listener the entry is left unchanged. The listener always receives 0 as the
        // data set index, so it must read the layer from the entry's data, which replaces any
        // Bitmap stored there.
        if (onChartValueSelectedListener != null) {
            e.setData(dataSetIndex);
            onChartValueSelectedListener.onValueSelected(e, 0);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Returns the detector's result, which is true when it consumed this step of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    public void recycle() {
        // After this the cache is unusable until initOverlays creates a new one.
        cacheBitmap.recycle();
        for (GISBaseOverlay overlay :
                overlayViews) {
            overlay.recycle();
        }
    }

}
