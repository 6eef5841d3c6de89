package com.pelvara.mcchart.data;

import java.util.ArrayList;

public class MapDataSet extends DataSet {
    /**
     * Constructor with y-values and label
     *
     * @param yVals an array of y-values coinciding with the x-values
     * @param label
     */
    public MapDataSet(ArrayList<Entry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public DataSet copy() {
        // Entries are copied one by one. The color list is shared with the copy.
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < mYVals.size(); i++) {
            yVals.add(mYVals.get(i).copy());
        }
        MapDataSet copied = new MapDataSet(yVals, getLabel());
        copied.mColors = mColors;
        return copied;
    }

}
