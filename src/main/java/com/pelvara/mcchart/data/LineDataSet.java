package com.pelvara.mcchart.data;

import java.util.ArrayList;

/**
 * One line of a line chart.
 */
public class LineDataSet extends LineRadarDataSet {

    /**
     * how strongly a cubic line bends, 0.05 to 1
     */
    private float mCubicIntensity = 0.2f;

    private boolean mDrawCubic = false;

    private boolean mDrawCircles = true;

    /**
     * the colours of a gradient line, from the lowest value to the highest; null for none
     */
    private ArrayList<Integer> mRangeColors = null;

    public LineDataSet(ArrayList<Entry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public LineDataSet copy() {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < mYVals.size(); i++) {
            yVals.add(mYVals.get(i).copy());
        }

        LineDataSet copied = new LineDataSet(yVals, getLabel());
        copied.mColors = mColors;
        copied.mHighlightColors = mHighlightColors;
        copied.mDotColors = mDotColors;
        copied.mHighLightColor = mHighLightColor;
        copied.mLineWidth = mLineWidth;
        copied.mDrawFilled = mDrawFilled;
        copied.mCubicIntensity = mCubicIntensity;
        copied.mDrawCubic = mDrawCubic;
        copied.mDrawCircles = mDrawCircles;
        copied.mRangeColors = mRangeColors;
        return copied;
    }

    /**
     * The entries of a line data set are the ones it was made with.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<Entry> getYVals() {
        return (ArrayList<Entry>) mYVals;
    }

    public void setDrawCubic(boolean enabled) {
        mDrawCubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return mDrawCubic;
    }

    public float getCubicIntensity() {
        return mCubicIntensity;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setRangeColors(ArrayList<Integer> rangeColors) {
        mRangeColors = rangeColors;
    }

    public ArrayList<Integer> getRangeColors() {
        return mRangeColors;
    }
}
