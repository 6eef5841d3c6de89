/*
 * Bar-style data for waterfall data sets, with a spacing between groups.
 */
package com.pelvara.mcchart.data;

import java.util.ArrayList;

public class WaterFallData extends BarLineScatterCandleRadarData {

    private float mGroupSpace = 0.8f;

    public WaterFallData(ArrayList<String> xVals, ArrayList<WaterFallDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /**
     * 如果只有一条 groupSpace 设为0
     * @return groupSpace
     */
    public float getGroupSpace() {
    	// Zero or one data set gives 0; more than one gives the fixed 0.8.
    	return mDataSets.size()<=1 ? 0 : mGroupSpace;
    }
}
