/*
 * Holds an x index and a data-set index, both fixed at construction.
 */
package com.pelvara.mcchart.utils;

public class Highlight {
    private int mXIndex;
    private int mDataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    /**
     * Compares both indices by value and returns false for null; equals and hashCode are not
     * overridden.
     */
    public boolean equalTo(Highlight h) {
        return (h != null && this.mDataSetIndex == h.mDataSetIndex && this.mXIndex == h.mXIndex);
    }
}
