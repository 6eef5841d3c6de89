package com.pelvara.mcchart.interfaces;

import com.pelvara.mcchart.data.Entry;

/**
 * Told by a chart when a tap selects a value, or selects nothing.
 */
public interface OnChartValueSelectedListener {

    /**
     * @param e            the selected entry
     * @param dataSetIndex the index of the data set the entry belongs to
     */
    void onValueSelected(Entry e, int dataSetIndex);

    void onNothingSelected();
}
