/*
 * Chart data for a sunburst that also keeps a total. On init it takes the y-value sum of the first
 * data set as sumValue, or 0 when there are no data sets.
 */
package com.pelvara.mcchart.data;

import java.util.ArrayList;

public class SunburstData extends ChartData {
    /** 总值 */
    private float sumValue;

    public float getSumValue() {
        return sumValue;
    }

    public void setSumValue(float sumValue) {
        this.sumValue = sumValue;
    }

    public SunburstData(ArrayList<String> xVals, ArrayList<? extends DataSet> dataSets) {
        super(xVals, dataSets);
    }

    public SunburstData(String[] xVals, ArrayList<? extends DataSet> dataSets) {
        super(xVals, dataSets);
    }

    @Override
    protected void init() {
        super.init();
        calcSumValue();
    }

    private void calcSumValue() {
        // Only the first data set counts toward the total; any later ones are ignored.
        if(mDataSets.size() > 0){
            sumValue = mDataSets.get(0).getYValueSum();
        }else {
            sumValue = 0f;
        }
    }
}
