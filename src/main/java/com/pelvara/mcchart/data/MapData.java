/*
 * Wraps one map data set with its x-value labels, and getDataSet returns that single set.
 */
package com.pelvara.mcchart.data;

import java.util.ArrayList;

public class MapData extends ChartData {

    public MapData(ArrayList<String> xVals, MapDataSet dataSet) {
        super(xVals, toArrayList(dataSet));
    }

    public MapDataSet getDataSet() {
        return (MapDataSet) mDataSets.get(0);
    }
}
