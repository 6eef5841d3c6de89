package com.pelvara.mcchart.interfaces;

import com.pelvara.mcchart.data.Entry;

/**
 * Told by a chart when a value is double tapped (the chart screens drill down on it).
 */
public interface OnChartDoubleTapListener {

    void onValueDoubleTapped(Entry e, int dataSetIndex);
}
