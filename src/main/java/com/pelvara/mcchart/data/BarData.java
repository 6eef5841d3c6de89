package com.pelvara.mcchart.data;

import java.util.ArrayList;

/**
 * Data of a bar chart (also area and compare-bar charts): one BarDataSet per series, grouped at
 * each x-index.
 */
public class BarData extends BarLineScatterCandleRadarData {

    /**
     * the space left between two groups of bars, in bar widths
     */
    private float mGroupSpace = 0.8f;

    public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public BarData(String[] xVals, ArrayList<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /**
     * Returns the space between two groups of bars; 0 when there is only one data set.
     */
    public float getGroupSpace() {
        if (mDataSets.size() <= 1)
            return 0f;

        return mGroupSpace;
    }
}
