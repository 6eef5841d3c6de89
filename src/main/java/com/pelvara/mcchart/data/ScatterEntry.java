package com.pelvara.mcchart.data;

/**
 * Subclass of Entry, representing one entry in a ScatterChart. Unlike all
 * other charts, a scatterchart can have points that are unevenly distributed
 * on the X-Axis, values are not aligned at integer values, so here the X-Value
 * is also given as a variable.
 */
public class ScatterEntry extends Entry {

	/**
	 * The Y value lives in this field, not in the base value, which the constructors fix at 0f;
	 * getVal() reads it back.
	 */
	private float mXVal = 0f;
	private float mYVal = 0f;
	private Object mData = null;

	/**
	 * Constructor
	 * 
	 * @param vals
	 * @param xIndex
	 */
	public ScatterEntry(float[] vals, int xIndex) {

		super(0f, xIndex);
		// Only a two-element array is read, as {x, y}. Any other length leaves both at 0f without
		// error, and a null array throws.
		if (vals.length == 2) {
			mXVal = vals[0];
			mYVal = vals[1];
		}
	}

	/**
	 * Constructor. This can be used to add data to a ScatterEntry.
	 * 
	 * @param vals
	 * @param xIndex
	 * @param data
	 */
	public ScatterEntry(float[] vals, int xIndex, Object data) {

		super(0f, xIndex, data);
		mData = data;
		if (vals.length == 2) {
			mXVal = vals[0];
			mYVal = vals[1];
		}
	}

	public float getXVal() {
		return mXVal;
	}

	public void setXVal(float xVal) {
		this.mXVal = xVal;
	}

	public float getYVal() {
		return mYVal;
	}

	public void setYVal(float yVal) {
		this.mYVal = yVal;
	}

	/**
	 * Returns the Y value of the ScatterEntry --> use getXVal() to get the X
	 * value.
	 */
	@Override
	public float getVal() {
		return mYVal;
	}

	/**
	 * returns an optional Data-Object that can be added to an entry
	 * 
	 * @return the data object
	 */
	@Override
	public Object getData() {
		return mData;
	}

	/**
	 * sets an optional Data-Object to the entry
	 * 
	 * @param data
	 */
	@Override
	public void setData(Object data) {
		mData = data;
	}

	@Override
	public ScatterEntry copy() {
		float[] vals = new float[] { mXVal, mYVal };
		ScatterEntry e = new ScatterEntry(vals, mXIndex, mData);
		return e;
	}

	/**
	 * Data is compared by reference and the x index is ignored, so two entries at different
	 * indexes can be equal.
	 */
	public boolean equalTo(ScatterEntry e) {

		if (e.getData() != mData)
			return false;

		if (e.mXVal != mXVal)
			return false;

		if (e.mYVal != mYVal)
			return false;

		return true;
	}

	@Override
	public String toString() {
		return "ScatterEntry, mXVal: " + mXVal + " mYVal: " + mYVal;
	}
}
