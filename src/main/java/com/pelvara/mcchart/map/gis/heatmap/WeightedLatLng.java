package com.pelvara.mcchart.map.gis.heatmap;

/**
 * A point of the heat map in bitmap pixels with its intensity, 0..1.
 */
public class WeightedLatLng {

    final double x;
    final double y;
    final double intensity;

    public WeightedLatLng(double x, double y, double intensity) {
        this.x = x;
        this.y = y;
        this.intensity = intensity;
    }
}
