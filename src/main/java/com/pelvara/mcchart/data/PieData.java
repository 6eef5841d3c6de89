package com.pelvara.mcchart.data;

import java.util.ArrayList;

/**
 * 扇形图数据类
 *
 */
public class PieData extends ChartData {

    /**
     * Constructor taking a list of x-values and a DataSet.
     *
     * @param xVals     the x-values
     * @param dataSet
     */
    public PieData(ArrayList<String> xVals, PieDataSet dataSet) {
        // A pie holds one set, so the single set is passed through toArrayList.
        super(xVals, toArrayList(dataSet));
    }

    /**
     * Constructor accepting string x-vals
     *
     * @param xVals
     * @param dataSet
     */
    public PieData(String[] xVals, PieDataSet dataSet) {
        super(xVals, toArrayList(dataSet));
    }

    /**
     * Returns the DataSet this PieData object represents. A PieData object can only contain one DataSet.
     *
     * @return
     */
    public PieDataSet getDataSet() {
        // Throws IndexOutOfBoundsException if the set list is empty.
        return (PieDataSet) mDataSets.get(0);
    }
}
