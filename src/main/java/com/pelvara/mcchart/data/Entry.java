package com.pelvara.mcchart.data;

/**
 * One value of a DataSet at an x-index. The fields keep their Java defaults so that an Entry
 * that Gson restores without running a constructor is the same as a fresh one; the optional data
 * object is left out of the JSON (it may be a Bitmap or any other runtime object).
 */
public class Entry {

    /**
     * the y-value
     */
    private float mVal = 0f;

    /**
     * the index on the x-axis
     */
    protected int mXIndex = 0;

    /**
     * optional object that belongs to the entry
     */
    private transient Object mData = null;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public Entry(float val, int xIndex, Object data) {
        this(val, xIndex);
        mData = data;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public float getVal() {
        return mVal;
    }

    public void setVal(float val) {
        this.mVal = val;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        this.mData = data;
    }

    public Entry copy() {
        return new Entry(mVal, mXIndex, mData);
    }

    /**
     * Same x-index, same value (NaN equals NaN) and the same data object.
     */
    public boolean equalTo(Entry e) {
        if (e == null)
            return false;

        if (e.getData() != getData())
            return false;

        if (e.mXIndex != mXIndex)
            return false;

        return Float.compare(e.getVal(), getVal()) == 0 || Math.abs(e.getVal() - getVal()) <= 0.00001f;
    }

    @Override
    public String toString() {
        return "Entry, xIndex: " + mXIndex + " val: " + getVal();
    }
}
