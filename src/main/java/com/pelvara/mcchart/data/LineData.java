/*
 * Holds the x-value labels and line data sets for a line chart and passes them to the shared
 * bar/line/scatter/candle/radar parent. The single-set constructors first wrap their one set in a
 * one-element list.
 */
package com.pelvara.mcchart.data;

import java.util.ArrayList;

/**
 * Data object that encapsulates all data associated with a LineChart.
 * 折线图数据类
 *
 */
public class LineData extends BarLineScatterCandleRadarData {

    public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public LineData(String[] xVals, ArrayList<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public LineData(ArrayList<String> xVals, LineDataSet dataSet) {
        super(xVals, toArrayList(dataSet));
    }

    public LineData(String[] xVals, LineDataSet dataSet) {
        super(xVals, toArrayList(dataSet));
    }


}
