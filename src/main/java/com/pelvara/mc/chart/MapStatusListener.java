/*
 * Map status listener that notices zoom changes during a gesture and decides how the overlay
 * redraws when the gesture ends.
 */
package com.pelvara.mc.chart;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

    final GISMapChartFragment owner;
    final BaiduMap map;

    MapStatusListener(GISMapChartFragment owner, BaiduMap map) {
        this.owner = owner;
        this.map = map;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        float zoomLevel = map.getMapStatus().zoom;
        // Zoom counts as changed only beyond 0.001. Once it has changed, markers are removed and a
        // rebuild is flagged for the finish handler.
        if (Math.abs(zoomLevel - owner.zoomLevel) > 1e-3) {
            owner.markerDirty = true;
            owner.overlay.removeMarkers();
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The finished zoom becomes the new baseline. Markers are rebuilt at that zoom when
        // flagged; otherwise the overlays are only invalidated.
        owner.zoomLevel = map.getMapStatus().zoom;
        owner.overlay.reinitOverlays();
        if (owner.markerDirty) {
            owner.markerDirty = false;
            owner.overlay.initMarker(map.getMapStatus().zoom);
        } else {
            owner.overlay.invalidateOverlays(map.getMapStatus().zoom);
        }
    }
}
