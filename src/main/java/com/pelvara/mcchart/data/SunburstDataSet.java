/*
 * Pie data set that holds sunburst entries under a label.
 */
package com.pelvara.mcchart.data;

import java.util.ArrayList;

public class SunburstDataSet extends PieDataSet {
    public SunburstDataSet(ArrayList<SunburstEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public DataSet copy() {
        return null;
    }
}
