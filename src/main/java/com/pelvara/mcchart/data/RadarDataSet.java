/*
 * Radar chart data set whose copy builds a new set from a copy of each entry and carries over the
 * colors and the highlight color.
 */
package com.pelvara.mcchart.data;

import java.util.ArrayList;

/**
 * Data Container object that encapsulates all data associated with a RadarChart.
 * 雷达图数据类
 *
 */
public class RadarDataSet extends LineRadarDataSet {

    public RadarDataSet(ArrayList<Entry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public DataSet copy() {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for(int i = 0; i < mYVals.size(); i++){
            yVals.add(mYVals.get(i).copy());
        }
        RadarDataSet copied = new RadarDataSet(yVals, getLabel());
        // The new set gets the same color list by reference, so changing one set's colors changes
        // both.
        copied.mColors = mColors;
        copied.mHighLightColor = mHighLightColor;
        return copied;
    }

}
