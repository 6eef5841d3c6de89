package com.pelvara.mcchart.data;

import java.util.ArrayList;

/**
 * The slices of a pie (and the rings of a sunburst): one entry per slice, with the labels and
 * percentage texts shown beside them.
 */
public class PieDataSet extends DataSet {

    /**
     * the gap between two slices in degrees, 0 to 45
     */
    private float mSliceSpace = 0f;

    /**
     * how far a highlighted slice moves out of the centre, in pixels
     */
    private float mShift = 18f;

    /**
     * the name of each slice, and its share as text
     */
    private ArrayList<String> mDimensionList;
    private ArrayList<String> mPercentageList;

    /**
     * the x-index of the largest slice, which the pie turns to first
     */
    private int mXIndexForMaxY = 0;

    private boolean mDonutEnabled = false;

    /**
     * show the slice names (x-values) beside the pie
     */
    private boolean mShowXVal = false;

    public PieDataSet(ArrayList<? extends Entry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public DataSet copy() {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < mYVals.size(); i++) {
            yVals.add(mYVals.get(i).copy());
        }

        PieDataSet copied = new PieDataSet(yVals, getLabel());
        copied.mColors = mColors;
        copied.mHighlightColors = mHighlightColors;
        copied.mDotColors = mDotColors;
        copied.mSliceSpace = mSliceSpace;
        copied.mShift = mShift;
        copied.mDimensionList = mDimensionList;
        copied.mPercentageList = mPercentageList;
        copied.mXIndexForMaxY = mXIndexForMaxY;
        copied.mDonutEnabled = mDonutEnabled;
        copied.mShowXVal = mShowXVal;
        return copied;
    }

    /**
     * Sets the gap between two slices in degrees; kept within 0 and 45.
     */
    public void setSliceSpace(float degrees) {
        if (degrees > 45)
            degrees = 45;
        if (degrees < 0)
            degrees = 0;
        mSliceSpace = degrees;
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    public float getSelectionShift() {
        return mShift;
    }

    public ArrayList<String> getDimensionList() {
        return mDimensionList;
    }

    public void setDimensionList(ArrayList<String> dimensionList) {
        mDimensionList = dimensionList;
    }

    public ArrayList<String> getPercentageList() {
        return mPercentageList;
    }

    public void setPercentageList(ArrayList<String> percentageList) {
        mPercentageList = percentageList;
    }

    public int getXIndexForMaxY() {
        return mXIndexForMaxY;
    }

    public void setXIndexForMaxY(int xIndex) {
        mXIndexForMaxY = xIndex;
    }

    public boolean isDonutEnabled() {
        return mDonutEnabled;
    }

    public void setDonutEnabled(boolean enabled) {
        mDonutEnabled = enabled;
    }

    public boolean isShowXVal() {
        return mShowXVal;
    }

    public void setIsShowXVal(boolean show) {
        mShowXVal = show;
    }
}
