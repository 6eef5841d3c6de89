package com.pelvara.mcchart.utils;

/**
 * A point in value space, with double precision.
 */
public class PointD {

    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

}
