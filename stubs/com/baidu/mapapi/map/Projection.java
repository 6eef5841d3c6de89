// Stand-in for the Baidu map SDK, which is not served: the projection between LatLng and view
// pixels. It is Web Mercator with a world 256 * 2^zoom pixels wide, centred on the map status
// target at the middle of the view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private static final double EARTH_CIRCUMFERENCE_METERS = 2 * Math.PI * 6378137.0;
    private static final double MAX_LATITUDE = 85.05112878;

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, map.getMapStatus().zoom);
    }

    private double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * worldSize();
    }

    private double worldY(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng center = map.getMapStatus().target;
        double x = worldX(latLng.longitude) - worldX(center.longitude) + map.view.getWidth() / 2.0;
        double y = worldY(latLng.latitude) - worldY(center.latitude) + map.view.getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng center = map.getMapStatus().target;
        double size = worldSize();
        double wx = worldX(center.longitude) + point.x - map.view.getWidth() / 2.0;
        double wy = worldY(center.latitude) + point.y - map.view.getHeight() / 2.0;
        double longitude = wx / size * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(latitude, longitude);
    }

    /** The pixels that the given distance covers at the equator at the current zoom. */
    public float metersToEquatorPixels(float meters) {
        return (float) (meters / EARTH_CIRCUMFERENCE_METERS * worldSize());
    }
}
