package com.pelvara.mcchart.data;

import com.pelvara.mcchart.utils.LimitLine;

import java.util.ArrayList;

/**
 * Base of the data of the charts with a value axis; it also holds their limit lines (guide and
 * warning lines).
 */
public abstract class BarLineScatterCandleRadarData extends ChartData {

    /**
     * the limit lines, null until one is added
     */
    private ArrayList<LimitLine> mLimitLines;

    public BarLineScatterCandleRadarData(ArrayList<String> xVals, ArrayList<? extends DataSet> dataSets) {
        super(xVals, dataSets);
    }

    public BarLineScatterCandleRadarData(String[] xVals, ArrayList<? extends DataSet> dataSets) {
        super(xVals, dataSets);
    }

    public void addLimitLine(LimitLine limitLine) {
        if (mLimitLines == null)
            mLimitLines = new ArrayList<LimitLine>();
        mLimitLines.add(limitLine);
    }

    /**
     * Returns the limit lines, or null when none was added.
     */
    public ArrayList<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
