// Stand-in for the Baidu map SDK, which is not served: the map controller. It keeps the map status
// (centre and zoom), the overlays added to it and the listeners, and tells the status listener
// about each status set.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    final TextureMapView view;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private final Projection projection = new Projection(this);
    private final UiSettings uiSettings = new UiSettings();
    final ArrayList<Overlay> overlays = new ArrayList<>();

    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMapTouchListener touchListener;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Projection between LatLng and view pixels; it always follows the current status. */
    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Moves the map; a part the update leaves out stays, and the zoom is kept within 3..21. */
    public void setMapStatus(MapStatusUpdate update) {
        MapStatus next = update.status;
        LatLng target = next.target != null ? next.target : status.target;
        float zoom = Float.isNaN(next.zoom) ? status.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        MapStatus old = status;
        if (statusListener != null) statusListener.onMapStatusChangeStart(old);
        status = new MapStatus(target, zoom);
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        overlays.add(overlay);
        return overlay;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    void onLoaded() {
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }

    void onTouch(MotionEvent event) {
        if (touchListener != null) touchListener.onTouch(event);
    }
}
