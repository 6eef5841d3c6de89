/*
 * Map load callback that builds the GIS overlays on the owner's map view once the map reports it
 * has loaded.
 */
package com.pelvara.mc.chart;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {

    final GISMapChartFragment owner;

    MapLoadedListener(GISMapChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMapLoaded() {
        owner.overlay.initOverlays(owner.mapView);
    }
}
