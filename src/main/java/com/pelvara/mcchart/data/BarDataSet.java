package com.pelvara.mcchart.data;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * One series of a bar chart, or all series of a stacked one (each entry then holds a stack).
 * Area charts use it too, with the cubic and gradient settings.
 */
public class BarDataSet extends BarLineScatterCandleRadarDataSet {

    /**
     * the part of a bar's slot that is left empty, 0.15 = 15%
     */
    private float mBarSpace = 0.15f;

    /**
     * the most values one stacked entry holds, 1 for plain entries
     */
    private int mStackSize = 1;

    private boolean mStacked = false;

    /**
     * the colour of the surface behind a bar that marks the maximum
     */
    private int mBarShadowColor = Color.rgb(215, 215, 215);

    /**
     * the alpha a highlighted bar is drawn with, 0-255
     */
    private int mHighLightAlpha = 120;

    private String[] mStackLabels = new String[]{"Stack"};

    /**
     * area charts: draw the line as a cubic curve
     */
    private boolean mCubicLineEnabled = false;

    /**
     * area charts: the gradient colours from the lowest value to the highest; null for none
     */
    private ArrayList<Integer> mRangeColors = null;

    public BarDataSet(ArrayList<BarEntry> yVals, String label) {
        super(yVals, label);
        mHighLightColor = Color.rgb(0, 0, 0);
        calcStackSize(yVals);
    }

    @Override
    public BarDataSet copy() {
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        for (int i = 0; i < mYVals.size(); i++) {
            yVals.add(((BarEntry) mYVals.get(i)).copy());
        }

        BarDataSet copied = new BarDataSet(yVals, getLabel());
        copied.mColors = mColors;
        copied.mHighlightColors = mHighlightColors;
        copied.mDotColors = mDotColors;
        copied.mHighLightColor = mHighLightColor;
        copied.mBarSpace = mBarSpace;
        copied.mStacked = mStacked;
        copied.mBarShadowColor = mBarShadowColor;
        copied.mHighLightAlpha = mHighLightAlpha;
        copied.mStackLabels = mStackLabels;
        copied.mCubicLineEnabled = mCubicLineEnabled;
        copied.mRangeColors = mRangeColors;
        return copied;
    }

    /**
     * The entries of a bar data set are the ones it was made with.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<BarEntry> getYVals() {
        return (ArrayList<BarEntry>) mYVals;
    }

    @Override
    public BarEntry getEntryForXIndex(int xIndex) {
        return (BarEntry) super.getEntryForXIndex(xIndex);
    }

    private void calcStackSize(ArrayList<BarEntry> yVals) {
        for (int i = 0; i < yVals.size(); i++) {
            float[] vals = yVals.get(i).getVals();
            if (vals != null && vals.length > mStackSize)
                mStackSize = vals.length;
        }
    }

    /**
     * A stacked entry reaches from the sum of its negative values to the sum of its positive ones
     * (positive parts are stacked up from zero, negative ones down), so both sums count; a plain
     * entry counts with its value. NaN values are left out; with no value left the range is 0..0.
     */
    @Override
    protected void calcMinMax() {
        boolean found = false;
        mYMin = mYMax = 0f;
        for (int i = 0; i < mYVals.size(); i++) {
            Entry e = mYVals.get(i);
            float[] vals = e instanceof BarEntry ? ((BarEntry) e).getVals() : null;
            float low, high;
            if (vals == null) {
                low = high = e.getVal();
            } else {
                float pos = 0f, neg = 0f;
                boolean hasPos = false, hasNeg = false;
                for (float v : vals) {
                    if (v >= 0) {
                        pos += v;
                        hasPos = true;
                    } else if (v < 0) {
                        neg += v;
                        hasNeg = true;
                    }
                }
                if (!hasPos && !hasNeg)
                    continue;
                low = hasNeg ? neg : pos;
                high = hasPos ? pos : neg;
            }
            if (Float.isNaN(low))
                continue;

            if (!found) {
                mYMin = low;
                mYMax = high;
                found = true;
            } else {
                if (low < mYMin)
                    mYMin = low;
                if (high > mYMax)
                    mYMax = high;
            }
        }
    }

    public int getStackSize() {
        return mStackSize;
    }

    public boolean isStacked() {
        return mStacked;
    }

    public void setStacked(boolean stacked) {
        mStacked = stacked;
    }

    /**
     * Returns the part of a bar's slot that is left empty (0.15 = 15%).
     */
    public float getBarSpace() {
        return mBarSpace;
    }

    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    /**
     * Sets the labels of the stack values (the legend of a stacked chart).
     */
    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    public String[] getStackLabels() {
        return mStackLabels;
    }

    public void setCubicLineEnabled(boolean enabled) {
        mCubicLineEnabled = enabled;
    }

    public boolean isCubicLineEnabled() {
        return mCubicLineEnabled;
    }

    public void setRangeColors(ArrayList<Integer> rangeColors) {
        mRangeColors = rangeColors;
    }

    public ArrayList<Integer> getRangeColors() {
        return mRangeColors;
    }
}
