/*
 * Chart data for a scatter plot that holds one scatter data set and a list of category labels.
 * Each constructor stores the labels, then calls initScatter. That step reads the set's x and y
 * bounds, counts its points and measures how long the x values print, and caches these for the
 * getters. Bubble sizes, the trend line type and the trend line parameters are only stored and
 * returned through setters and getters.
 */
package com.pelvara.mcchart.data;

import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.TrendLineType;

import java.util.ArrayList;

public class ScatterData extends BarLineScatterCandleRadarData {
    /**
     * the number of points in the data set
     */
    protected int mPointCount = 0;
    /**
     * Copied from the single data set's x bounds, and left at 0 when the data holds no set or more
     * than one.
     */
    protected float mXMax = 0.0f;
    protected float mXMin = 0.0f;
    //关于扩展的标志
    private boolean isBubbleChart;
    private boolean hasTrendLine;
    //xVal 维度上的字符长度信息
    private float mXValAverageLength = 0;
    private float mXValMaxLength = 0;
    protected ArrayList<String> mCategoryVals;
    private float[] bubbleSizes;
    private TrendLineType trendLineType;
    private double[] trendLineParams;

    public ScatterData(ArrayList<String> xVals, ArrayList<ScatterDataSet> dataSets) {
        super(xVals, dataSets);
        // The caller's list itself is kept, so later changes to it show through getCategoryVals.
        this.mCategoryVals = xVals;
        initScatter();
    }

    public ScatterData(String[] xVals, ArrayList<ScatterDataSet> dataSets) {
        super(xVals, dataSets);
        // Copies the array into a fresh list, so both constructors leave mCategoryVals as an
        // ArrayList.
        ArrayList<String> mycategoryVals = new ArrayList<>();
        for (int i = 0; i < xVals.length; i++) {
            mycategoryVals.add(xVals[i]);
        }
        this.mCategoryVals = mycategoryVals;
        initScatter();
    }

    public ScatterData(ArrayList<String> xVals, ScatterDataSet dataSet) {
        this(xVals, toArrayList(dataSet));
    }

    public ScatterData(String[] xVals, ScatterDataSet dataSet) {
        this(xVals, toArrayList(dataSet));
    }

    protected static ArrayList<ScatterDataSet> toArrayList(ScatterDataSet dataSet) {
        ArrayList<ScatterDataSet> sets = new ArrayList<ScatterDataSet>();
        sets.add(dataSet);
        return sets;
    }

    /**
     * Left empty, because scatter setup runs in initScatter after mCategoryVals is set.
     */
    @Override
    protected void init() {
        //do nothing
    }

    private void initScatter() {
        isLegal(mDataSets);
        calcMinMax(mDataSets);
        calcPointCount(mDataSets);
        calcXValLength();
    }

    //目前是不支持多维度排列了
    @Override
    protected void calcMinMax(ArrayList<? extends DataSet> sets) {
        // Bounds are taken only when there is exactly one set; with none or several, the earlier
        // values stay untouched.
        if (sets.size() == 0) {
            return;
        } else if (sets.size() >= 2) {
            return;
        }
        ScatterDataSet set = (ScatterDataSet) sets.get(0);
        mXMin = set.getXMin();
        mXMax = set.getXMax();
        mYMin = set.getYMin();
        mYMax = set.getYMax();
    }


    /**
     * Counts the first set's scatter entries and ignores any other sets.
     */
    protected void calcPointCount(ArrayList<? extends DataSet> sets) {
        if (sets.size() == 0) {
            mPointCount = 0;
        } else {
            //只能有一个set
            mPointCount = ((ScatterDataSet) sets.get(0)).getScatterEntries().size();
        }
    }

    //对 ScatterData的判断
    @Override
    public boolean isValid() {
        // Being valid needs at least one category label and exactly one data set, matching what
        // calcMinMax and calcPointCount assume.
        if (mCategoryVals == null || mCategoryVals.size() < 1) {
            return false;
        }
        return (mDataSets != null && mDataSets.size() == 1);
    }

    @Override
    public ArrayList<? extends DataSet> getDataSets() {
        return mDataSets;
    }

    public int getPointCount() {
        return mPointCount;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getXMin() {
        return mXMin;
    }

    public ArrayList<String> getCategoryVals() {
        return mCategoryVals;
    }

    public boolean getIsBubbleChart() {
        return isBubbleChart;
    }

    public void setIsBubbleChart(boolean isBubbleChart) {
        this.isBubbleChart = isBubbleChart;
    }

    public TrendLineType getTrendLineType() {
        return trendLineType;
    }

    public void setTrendLineType(TrendLineType trendLineType) {
        this.trendLineType = trendLineType;
    }

    public float[] getBubbleSizes() {
        return bubbleSizes;
    }

    public void setBubbleSizes(float[] bubbleSizes) {
        this.bubbleSizes = bubbleSizes;
    }

    public boolean getHasTrendLine() {
        return hasTrendLine;
    }

    public void setHasTrendLine(boolean hasTranLine) {
        this.hasTrendLine = hasTranLine;
    }

    public double[] getTrendLineParams() {
        return trendLineParams;
    }

    public void setTrendLineParams(double[] trendLineParams) {
        this.trendLineParams = trendLineParams;
    }

    private void calcXValLength() {
        // With no set, both lengths fall back to 1.
        if (mDataSets.size() == 0) {
            mXValAverageLength = 1;
            mXValMaxLength = 1;
        } else {
            ArrayList<ScatterEntry> Entries = ((ScatterDataSet) this.mDataSets.get(0)).getScatterEntries();
            float max = 0;
            float average = 0;
            for (int i = 0; i < Entries.size(); i++) {
                // Printed length of each x value: 3.5 gives "3.5" (3) and 12 gives "12.0" (4), so
                // the average is 3.5 and the max is 4.
                float pl = Float.valueOf(Entries.get(i).getXVal()).toString().length();
                average += pl;
                if (pl > max) {
                    max = pl;
                }
            }
            // A set with no entries divides 0 by 0 here, which leaves the average NaN.
            mXValAverageLength = average / Entries.size();
            mXValMaxLength = max;
        }
    }

    @Override
    public float getXValAverageLength() {
        return mXValAverageLength;
    }

    @Override
    public float getXValMaxLength() {
        return mXValMaxLength;
    }

    @Override
    public ScatterEntry getEntryForHighlight(Highlight highlight) {
        // Picks the set by the highlight's data set index, then binary-searches its entries by x
        // index, and returns null when none matches.
        return (ScatterEntry) mDataSets.get(highlight.getDataSetIndex()).getEntryForXIndex(highlight.getXIndex());
    }
}
