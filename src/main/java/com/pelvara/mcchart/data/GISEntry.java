/*
 * Describes one point on a map: a latitude/longitude pair with either a radius for marker drawing
 * or a list of heat-map values. The heat-map constructor derives min and max from those values,
 * which GISDataSet then uses for its y-range; the radius constructor leaves both at 0. The base
 * y-value is always 0, so values live only in the radius or the value list.
 */
package com.pelvara.mcchart.data;

import android.util.Pair;

import java.util.ArrayList;

public class GISEntry extends Entry {
    private float radius;
    private int color;
    private float min = 0;
    private float max = 0;
    // geoPoint.first: 纬度(latitude); second: 经度(longitude)
    private Pair<Double, Double> geoPoint;
    /**
     * Raw list type, returned unchecked by getColors as a list of integers.
     */
    private ArrayList colors;

    // 热力图中该点的数值
    private ArrayList<Float> mVals;

    /**
     * Neither the value list nor min and max are set here, so getVals returns null and getMin and
     * getMax return 0.
     */
    public GISEntry(Pair<Double, Double> geoPoint, float radius, int xIndex) {
        super(0.f, xIndex);
        this.geoPoint = geoPoint;
        this.radius = radius;
    }

    // 热力图使用的构造函数
    public GISEntry(Pair<Double, Double> geoPoint, ArrayList<Float> vals, int xIndex) {
        super(0f, xIndex);
        this.geoPoint = geoPoint;
        this.mVals = vals;
        calcMinMax();
    }

    public Pair<Double, Double> getGeoPoint() {
        return geoPoint;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColors(ArrayList<Integer> colors) {
        this.colors = colors;
    }

    public ArrayList<Integer> getColors() {
        return colors;
    }


    public ArrayList<Float> getVals() {
        return mVals;
    }

    // 热力图: 取一对point中的单点最值
    private void calcMinMax() {
        if (mVals == null || mVals.size() == 0)
            return;

        // Finds the first non-NaN value to seed min and max; if every value is NaN the loop ends
        // at the list size, the second loop does not run and both stay 0.
        int startFrom;
        for (startFrom = 0; startFrom < mVals.size(); startFrom++) {
            if (!mVals.get(startFrom).isNaN()) {
                min = mVals.get(startFrom);
                max = mVals.get(startFrom);
                break;
            }
        }

        // Example: [NaN, 4, 1, 7] seeds from index 1 with 4, then gives min 1 and max 7.
        for (int i = startFrom + 1; i < mVals.size(); i++) {
            if (mVals.get(i).isNaN())
                continue;

            if (mVals.get(i) < min)
                min = mVals.get(i);

            if (mVals.get(i) > max)
                max = mVals.get(i);
        }
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    @Override
    public GISEntry copy() {
        // The geo point, radius, x-index, color, colors, values and their min and max are carried over.
        GISEntry e = new GISEntry(new Pair<Double, Double>(geoPoint.first, geoPoint.second), radius, mXIndex);
        e.color = color;
        e.colors = colors;
        e.mVals = mVals;
        e.min = min;
        e.max = max;
        return e;
    }

    public boolean equalTo(GISEntry e) {
        // The value lists are compared by reference, so two entries with equal but separate lists
        // do not match.
        if (e.mVals != mVals)
            return false;
        return e.geoPoint.first.equals(geoPoint.first)
                && e.geoPoint.second.equals(geoPoint.second);

    }

    @Override
    public String toString() {
        return "GISEntry, latitude: " + geoPoint.first + " longitude: " + geoPoint.second;
    }
}
