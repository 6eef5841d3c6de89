package com.pelvara.mcchart.data;

import java.util.ArrayList;

/**
 * Data object that represents all data for the funnel-chart.
 */
public class FunnelData extends BarLineScatterCandleRadarData {

    private float mGroupSpace = 0f;
    private ArrayList<String> mFormattedYValues;


    public FunnelData(ArrayList<String> xVals, FunnelDataSet dataSet) {
        // With a single data set, formatted y-values stay null.
        super(xVals, toArrayList(dataSet));
    }

    public FunnelData(ArrayList<String> xVals, ArrayList<String> yFormatted, ArrayList<FunnelDataSet> dataSets) {
        super(xVals, dataSets);
        // Only this constructor sets the formatted y-values. The others leave getYValues returning
        // null.
        this.mFormattedYValues = yFormatted;
    }

    public FunnelData(String[] xVals, FunnelDataSet dataSet) {
        super(xVals, toArrayList(dataSet));
    }

    public FunnelData(String[] xVals, ArrayList<FunnelDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /**
     * Returns the space that is left out on the left and right side of each x-index,
     * if there is more than one DataSet on one x-index.
     *
     * @return
     */
    public float getGroupSpace() {

        // Group space applies only when there is more than one data set. Otherwise it is 0,
        // whatever mGroupSpace holds.
        if (mDataSets.size() <= 1) {
            return 0f;
        }

        return mGroupSpace;
    }

    public ArrayList<String> getYValues() {
        return mFormattedYValues;
    }
}
