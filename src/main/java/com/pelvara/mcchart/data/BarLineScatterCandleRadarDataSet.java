package com.pelvara.mcchart.data;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Base of the data sets of the charts with a value axis; it holds the colour a highlighted value
 * is drawn with.
 */
public abstract class BarLineScatterCandleRadarDataSet extends DataSet {

    protected int mHighLightColor = Color.rgb(255, 187, 115);

    public BarLineScatterCandleRadarDataSet(ArrayList<? extends Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setHighlightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }
}
