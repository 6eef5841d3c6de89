package com.pelvara.mcchart.data;

import java.util.ArrayList;

/**
 * 雷达图数据类
 *
 */
public class RadarData extends BarLineScatterCandleRadarData {

    /**
     * Constructor taking a list of x-values and a list of DataSets.
     *
     * @param xVals          the x-values
     * @param dataSets
     */
    public RadarData(ArrayList<String> xVals, ArrayList<RadarDataSet> dataSets) {
        // Several sets can be shown at once, one per outline on the shared x-values.
        super(xVals, dataSets);
    }

    /**
     * Constructor accepting string x-vals
     *
     * @param xVals
     * @param dataSets
     */
    public RadarData(String[] xVals, ArrayList<RadarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /**
     * Constructor taking a list of x-values and a single DataSet.
     *
     * @param xVals    the x-values
     * @param dataSet
     */
    public RadarData(ArrayList<String> xVals, RadarDataSet dataSet) {
        // Single-set forms pass the set through toArrayList so the parent always receives a list.
        super(xVals, toArrayList(dataSet));
    }

    /**
     * Constructor accepting string x-vals
     *
     * @param xVals
     * @param dataSet
     */
    public RadarData(String[] xVals, RadarDataSet dataSet) {
        super(xVals, toArrayList(dataSet));
    }
}
