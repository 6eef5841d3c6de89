/*
 * Carries a GIS chart's x-labels together with its typed list of GIS data sets, keeping its own
 * references to both beside whatever the base class stores. The init hook is overridden with an
 * empty body.
 */
package com.pelvara.mcchart.data;

import java.util.ArrayList;

public class GISData extends ChartData {

    protected ArrayList<String> mXLabels; // total x-labels
    private ArrayList<GISDataSet> mDataSets;

    public GISData(ArrayList<String> xVals, ArrayList<GISDataSet> dataSets) {
        super(xVals, dataSets);
        mXLabels = xVals;
        mDataSets = dataSets;
    }

    /**
     * The array is copied element by element into a new list, so later changes to the array do not
     * reach the stored labels.
     */
    public GISData(String[] xVals, ArrayList<GISDataSet> dataSets) {
        super(xVals, dataSets);
        ArrayList<String> xVals1 = new ArrayList<String>();
        for (int i = 0; i < xVals.length; i++) {
            xVals1.add(xVals[i]);
        }
        mXLabels = xVals1;
        mDataSets = dataSets;
    }

    @Override
    protected void init() {
    }

    /**
     * Returns the typed list held by this class rather than a base-class list.
     */
    @Override
    public ArrayList<GISDataSet> getDataSets() {
        return mDataSets;
    }
}
