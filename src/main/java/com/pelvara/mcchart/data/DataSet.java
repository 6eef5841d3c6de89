package com.pelvara.mcchart.data;

import android.content.Context;
import android.graphics.Color;

import com.pelvara.mcchart.utils.ColorTemplate;

import java.util.ArrayList;

/**
 * Baseclass of all DataSets.
 */
public abstract class DataSet {

    /**
     * all colors used for this DataSet
     */
    protected ArrayList<Integer> mColors = null;
    /**
     * all colors used for node in this DataSet
     */
    protected ArrayList<Integer> mDotColors = null;
    /**
     * the color for highlighting this DataSet
     */
    protected ArrayList<Integer> mHighlightColors = null;

    /**
     * the array that holds the y-values that this DataSet represents
     */
    protected ArrayList<? extends Entry> mYVals = null;

    /**
     * maximum y-value this DataSet holds
     */
    protected float mYMax = 0f;

    /**
     * minimum y-value this DataSet holds
     */
    protected float mYMin = 0f;

    /**
     * the sum of the absolute values of all y-values this DataSet holds
     */
    private float mYValueSum = 0f;

    private String mLabel = "DataSet";

    /**
     * Both statistics are computed here through overridable methods, so a subclass override runs
     * before any subclass field is assigned. yVals must not be null.
     */
    public DataSet(ArrayList<? extends Entry> yVals, String label) {
        this.mLabel = label;
        this.mYVals = yVals;

        mColors = new ArrayList<>();
        mHighlightColors = new ArrayList<>();

        // default color
        mColors.add(Color.rgb(140, 234, 255));
        // Alpha 51 of 255 gives a white highlight at about 20% opacity.
        mHighlightColors.add(Color.argb(51, 255, 255, 255));

        calcMinMax();
        calcYValueSum();
    }

    /**
     * notify all listeners of the data source of the current DataSet
     * that the data behind it has changed
     */
    public void notifyDataSetChanged() {
        // Call this after changing the entry list, because min, max and sum are cached and are not
        // updated on their own.
        calcMinMax();
        calcYValueSum();
    }

    /**
     * calculates the min / max y bounds of the dataset, ignoring Not-A-Number values
     */
    protected void calcMinMax() {

        // An empty list leaves min and max as they were: 0 after construction, or the previous
        // values after a later recalculation.
        if (mYVals.size() == 0)
            return;

        // Entry 0 is read just below, so scanning continues from position 1.
        int firstValuableIndex = 1;

        mYMin = mYMax = mYVals.get(0).getVal();

        // A single NaN entry gives bounds of 0 rather than NaN.
        if (mYVals.size() == 1) {
            if (Float.isNaN(mYMin)) {
                mYMax = mYMin = 0;
            } else {
                mYMax = mYMin;
            }
            return;
        } else {
            // This skips leading NaN values. For [NaN, NaN, 3, 1], min and max start at 3, the
            // loop below resumes at position 3, and the result is min 1, max 3. If every entry is
            // NaN and there are two or more, both bounds stay NaN.
            while (firstValuableIndex < mYVals.size() && Float.isNaN(mYMin)) {
                mYMax = mYMin = mYVals.get(firstValuableIndex).getVal();
                firstValuableIndex++;
            }
        }

        for (int i = firstValuableIndex; i < mYVals.size(); i++) {
            Entry e = mYVals.get(i);
            if (!Float.isNaN(e.getVal())) {
                if (e.getVal() < mYMin)
                    mYMin = e.getVal();

                if (e.getVal() > mYMax)
                    mYMax = e.getVal();
            }
        }
    }

    /**
     * calculates the sum of the absolute values of all y-values in this DataSet
     */
    protected void calcYValueSum() {
        // The sum is reset first so that repeated calls do not add onto the previous total.
        mYValueSum = 0;

        for (int i = 0; i < mYVals.size(); i++) {
            float v = mYVals.get(i).getVal();
            // v == v is false only for NaN.
            if (v == v)
                // ignore Not-A-Number
                mYValueSum += Math.abs(mYVals.get(i).getVal());
        }
    }

    /**
     * returns the number of y-values this DataSet represents
     *
     * @return
     */
    public int getEntryCount() {
        return mYVals.size();
    }

    /**
     * Calculates the y-value that corresponds to the given x-index.
     *
     * @param xIndex
     * @return
     */
    public float getYValForXIndex(int xIndex) {

        Entry e = getEntryForXIndex(xIndex);
        if (e != null)
            return e.getVal();
        else
            return Float.NaN;
    }

    /**
     * Returns the first Entry object found at the given x-index with binary search.
     * If at the given x-index are not Entries it returns null.
     *
     * @param xIndex
     * @return
     */
    public Entry getEntryForXIndex(int xIndex) {

        // This binary search needs entries sorted ascending by x-index. When several entries share
        // an x-index, it returns whichever one the search hits, not necessarily the lowest
        // position.
        int low = 0, high = mYVals.size() - 1;

        while (low <= high) {
            int m = (high + low) / 2;

            if (xIndex == mYVals.get(m).getXIndex()) {
                // return the found entry
                return mYVals.get(m);
            } else if (xIndex > mYVals.get(m).getXIndex()) {
                low = m + 1;
            } else {
                high = m - 1;
            }
        }

        return null;
    }

    /**
     * Returns the Entry objects with the given x-index that are met during a binary search.
     * If at the given x-index are not Entries - an empty array is returned.
     *
     * @param xIndex
     * @return
     */
    public ArrayList<Entry> getEntriesForXIndex(int xIndex) {

        ArrayList<Entry> entries = new ArrayList<Entry>();

        // this must always be the same as in getEntryForXIndex(int)
        int low = 0, high = mYVals.size() - 1;

        // This collects only matching entries that fall on the search path. For x-indexes [2, 2,
        // 2], it finds positions 1 and 0 and misses position 2.
        while (low <= high) {
            int m = (high + low) / 2;

            if (xIndex == mYVals.get(m).getXIndex()) {
                entries.add(mYVals.get(m));
            }

            // On a match the search keeps moving left (high = m - 1).
            if (xIndex > mYVals.get(m).getXIndex())
                low = m + 1;
            else
                high = m - 1;
        }

        return entries;
    }

    /**
     * returns all y-values this DataSet represents
     */
    public ArrayList<? extends Entry> getYVals() {
        // This returns the live list. After changing it, call notifyDataSetChanged.
        return mYVals;
    }

    /**
     * returns the summed value (absolute values of negative and positive values combined) of the DataSet
     */
    public float getYValueSum() {
        return mYValueSum;
    }

    /**
     * returns the minimum value this DataSet holds
     */
    public float getYMin() {
        return mYMin;
    }

    /**
     * returns the maximum value this DataSet holds
     */
    public float getYMax() {
        return mYMax;
    }

    /**
     * Returns the position of the first Entry with the given x-index in the DataSets array
     * of Entries, or -1 if not found.
     *
     * @param x
     * @return
     */
    public int getIndexInEntries(int x) {

        // A linear scan, so it works even if the entries are not sorted.
        for (int i = 0; i < mYVals.size(); i++) {
            if (x == mYVals.get(i).getXIndex())
                return i;
        }

        return -1;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(toSimpleString());
        for (int i = 0; i < mYVals.size(); i++) {
            buffer.append(mYVals.get(i).toString() + " ");
        }
        return buffer.toString();
    }
    public String toSimpleString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("DataSet, label: " + mLabel + ", entries: " + mYVals.size() + "\n");
        return buffer.toString();
    }

    public abstract DataSet copy();

    public String getLabel() {
        return mLabel;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here.
     */
    public void setDotColors(ArrayList<Integer> dotColors) {
        this.mDotColors = dotColors;
    }

    public void setColors(ArrayList<Integer> colors) {
        this.mColors = colors;
    }

    public void setHighlightColors(ArrayList<Integer> highlightColors) {
        this.mHighlightColors = highlightColors;
    }

    /**
     * sets colors to be used for this DataSet
     *
     * @param colors
     */
    public void setColors(int[] colors) {
        this.mColors = ColorTemplate.createColors(colors);
    }

    public void setHighlightColors(int[] colors) {
        this.mHighlightColors = ColorTemplate.createColors(colors);
    }

    /**
     * Sets colors to be used for this DataSet, resolved from the given color resources.
     * The colors are used repeatedly if there are more Entries than colors.
     *
     * @param colors an integer array that holds the color resource ids
     * @param context
     */
    public void setColors(int[] colors, Context context) {

        ArrayList<Integer> clrs = new ArrayList<Integer>();

        for (int color : colors) {
            // Each resource id is resolved to a color value through the context.
            clrs.add(context.getResources().getColor(color));
        }
        mColors = clrs;
    }

    /**
     * adds a color to the colors array of this DataSet
     *
     * @param color
     */
    public void addColor(int color) {
        // Creates the list if a setter stored null.
        if (mColors == null)
            mColors = new ArrayList<Integer>();

        mColors.add(color);
    }

    /**
     * sets the ONE AND ONLY color that should be used for this DataSet
     *
     * @param color
     */
    public void setColor(int color) {
        // A new list replaces the old one, so lists handed out earlier by getColors keep their
        // previous contents.
        resetColors();
        mColors.add(color);
    }

    /**
     * returns all colors used for this DataSet
     */
    public ArrayList<Integer> getColors() {
        return mColors;
    }

    public ArrayList<Integer> getHighlightColors() {
        return mHighlightColors;
    }

    /**
     * Returns the color at the given index of the DataSets color array.
     * Performs a check on the array length to avoid crashes.
     *
     * @param index
     * @return
     */
    public int getColor(int index) {
        // Colors repeat cyclically: with 3 colors, index 5 uses color 2. An empty list throws
        // here, since % 0 fails.
        int i = index % mColors.size();
        return mColors.get(i);
    }

    /**
     * Returns the dot color at the given index, or the color of the DataSets color array
     * if no dot color is set for that index.
     *
     * @param index
     * @return
     */
    public int getDotColor(int index) {
        // A dot color is used only when index < mDotColors.size(), so that modulo never wraps. Any
        // other index falls back to the cycling main colors.
        return mDotColors != null && index < mDotColors.size() ? mDotColors.get(index % mDotColors.size()) : mColors.get(index % mColors.size());
    }

    public int getHighlightColor(int index) {
        int i = index % mHighlightColors.size();
        return mHighlightColors.get(i);
    }

    /**
     * Resets all colors of this DataSet and recreates the colors array.
     */
    public void resetColors() {
        // Leaves the list empty, and getColor throws until a color is added.
        mColors = new ArrayList<Integer>();
    }

    /**
     * Resets all high light colors of this DataSet and recreates the colors array.
     */
    public void resetHighlightColors() {
        mHighlightColors = new ArrayList<Integer>();
    }

    /**
     * Returns the position of the given Entry in the DataSet, or -1 if not found.
     *
     * @param e
     * @return
     */
    public int getEntryPosition(Entry e) {

        for (int i = 0; i < mYVals.size(); i++) {
            Entry entry = mYVals.get(i);
            // e is the receiver, so it must not be null.
            if (e.equalTo(entry))
                return i;
        }

        return -1;
    }
}
