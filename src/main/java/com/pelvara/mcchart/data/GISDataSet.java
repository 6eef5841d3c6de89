/*
 * Holds the GIS entries of one map layer along with how they are drawn: layer, bubble and graph
 * types, a heat-map radius and unit, and a coordinate type. Its y-range comes from each entry's
 * own min and max instead of the entry values, and the y-value sum is not computed, so
 * getYValueSum stays 0. copy rebuilds the set from copied entries and carries over the drawing
 * settings.
 */
package com.pelvara.mcchart.data;

import com.pelvara.mcchart.map.gis.type.GISBubbleType;
import com.pelvara.mcchart.map.gis.type.GISGraphType;
import com.pelvara.mcchart.map.gis.type.GISLayerType;
import com.pelvara.mcchart.map.gis.type.GISUnitType;

import java.util.ArrayList;

public class GISDataSet extends DataSet {

    private GISLayerType mGisLayerType;

    private GISBubbleType mGisBubbleType;

    private GISGraphType mGisGraphType;
 
    private float mHeatMapRadius;

    private GISUnitType mHeatMapUnitType;

    /**
     * Separate from the base class's private label; both receive the constructor's label, and copy
     * passes this one on.
     */
    private String mLabel = "DataSet";
    /**
     * Defaults to 0 until setCoordType is called.
     */
    private int coordType = 0;

    /**
     * Refers to the same list that is passed to the base class as its y-values.
     */
    ArrayList<GISEntry> mGISEntries;

    /**
     * The super constructor already calls the overridden calcMinMax while mGISEntries is still
     * null, so that call returns early; the second call here, after the list is assigned, is the
     * one that sets the range.
     */
    public GISDataSet(ArrayList<GISEntry> gisEntries, String label) {
        super(gisEntries, label);
        mGISEntries = gisEntries;
        mLabel = label;
        calcMinMax();
    }

    public GISLayerType getGisLayerType() {
        return mGisLayerType;
    }

    public void setGisLayerType(GISLayerType GisLayerType) {
        this.mGisLayerType = GisLayerType;
    }

    public GISBubbleType getGisBubbleType() {
        return mGisBubbleType;
    }

    public void setGisBubbleType(GISBubbleType GisBubbleType) {
        this.mGisBubbleType = GisBubbleType;
    }

    public float getHeatMapRadius() {
        return mHeatMapRadius;
    }

    public void setHeatMapRadius(float heatMapRadius) {
        this.mHeatMapRadius = heatMapRadius;
    }

    public GISUnitType getHeatMapUnitType() {
        return mHeatMapUnitType;
    }

    public void setHeatMapUnitType(GISUnitType heatMapUnitType) {
        this.mHeatMapUnitType = heatMapUnitType;
    }

    public GISGraphType getGisGraphType() {
        return mGisGraphType;
    }

    public void setGisGraphType(GISGraphType gisGraphType) {
        this.mGisGraphType = gisGraphType;
    }

    public int getCoordType() {
        return this.coordType;
    }

    public void setCoordType(int coordType) {
        this.coordType = coordType;
    }

    public ArrayList<GISEntry> getGISEntries() {
        return mGISEntries;
    }

    /**
     * 重写父类的该方法，取一对point中所有单点值的最值
     */
    @Override
    protected void calcMinMax() {
        // An empty list leaves mYMin and mYMax at their previous values, 0 for a new set.
        if (mGISEntries == null || mGISEntries.size() == 0)
            return;
        mYMin = mGISEntries.get(0).getMin();
        mYMax = mGISEntries.get(0).getMax();

        // Example: entries with min/max of 2/5 and -1/3 give mYMin -1 and mYMax 5. Entries made
        // with the radius constructor report 0 for both and so pull the range toward 0.
        for (int i = 1; i < mGISEntries.size(); i++) {
            GISEntry e = mGISEntries.get(i);
            final float min = e.getMin();
            final float max = e.getMax();
            if (min < mYMin)
                mYMin = min;
            if (max > mYMax)
                mYMax = max;
        }
    }

    /**
     * 重写父类该方法，不计算y值总和
     */
    @Override
    protected void calcYValueSum() {
        // do nothing
    }

    @Override
    public DataSet copy() {
        ArrayList<GISEntry> gisEntryList = new ArrayList<>();
        for (int i = 0; i < mGISEntries.size(); i++) {
            // Each entry is copied, but the color lists below are assigned by reference, so the
            // copy and this set share them.
            gisEntryList.add(mGISEntries.get(i).copy());
        }
        // Building the copy through the constructor recomputes its min and max from the copied
        // entries.
        GISDataSet gisDataSet = new GISDataSet(gisEntryList, mLabel);
        gisDataSet.mColors = mColors;
        gisDataSet.mHighlightColors = mHighlightColors;
        gisDataSet.mGisLayerType = mGisLayerType;
        gisDataSet.mGisBubbleType = mGisBubbleType;
        gisDataSet.mGisGraphType = mGisGraphType;
        gisDataSet.mHeatMapRadius = mHeatMapRadius;
        gisDataSet.mHeatMapUnitType = mHeatMapUnitType;
        gisDataSet.coordType = coordType;
        return gisDataSet;
    }
}
