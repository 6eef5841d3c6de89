package com.pelvara.mcchart.data;

/**
 * Entry of a bar (or area) chart. A stacked entry holds one value per stack, its own value is
 * their sum, and it may carry one colour per stack.
 */
public class BarEntry extends Entry {

    /**
     * the values of a stacked entry, null for a plain one
     */
    private float[] mVals = null;

    /**
     * one colour per stack value, null when the data set colours are used
     */
    private int[] mColors = null;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    /**
     * Stacked entry; the value is the sum of the values that are numbers, or NaN when none is.
     */
    public BarEntry(float[] vals, int xIndex) {
        super(calcSum(vals), xIndex);
        this.mVals = vals;
    }

    @Override
    public BarEntry copy() {
        BarEntry copied = new BarEntry(getVal(), getXIndex());
        copied.setData(getData());
        copied.mVals = mVals;
        copied.mColors = mColors;
        return copied;
    }

    public float[] getVals() {
        return mVals;
    }

    public int[] getColors() {
        return mColors;
    }

    public void setColors(int[] colors) {
        this.mColors = colors;
    }

    private static float calcSum(float[] vals) {
        float sum = 0f;
        boolean any = false;
        for (float f : vals) {
            if (!Float.isNaN(f)) {
                sum += f;
                any = true;
            }
        }
        return any ? sum : Float.NaN;
    }

}
