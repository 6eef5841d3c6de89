package com.pelvara.mcchart.data;

import android.graphics.Color;
import android.graphics.Path;

import com.pelvara.mcchart.charts.ScatterChart.ScatterShape;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

/**
 * Scatter data set whose entries carry their own x-values. It keeps x/y ranges, the x sum, axis
 * labels and the point shape.
 */
public class ScatterDataSet extends BarLineScatterCandleRadarDataSet {
    protected ArrayList<ScatterEntry> mScatterEntries = null;
    protected float mXMax = 0.0f;
    protected float mXMin = 0.0f;
    private float mYValueSum = 0.0f;
    private float mXValueSum = 0.0f;
    private String mXLabel = "X";
    private String mYLabel = "Y";
    // ----ScatterPlot-----------------------------
    /**
     * the size the scattershape will have
     */
    private float mShapeSize = 12f;

    /**
     * the shape that is drawn on the screen
     */
    private ScatterShape mScatterShape = ScatterShape.SQUARE;
    /**
     * custom shape path
     */
    private Path mCustomScatterPath = null;
    //----end-----------------------------

    /**
     * Constructor... pass an array of Entries with x and y values.
     *
     * @param yVals the entries
     * @param label the x label
     * @param yLabel the y label
     */
    public ScatterDataSet(ArrayList<ScatterEntry> yVals, String label, String yLabel) {
        // The first label becomes the x-label, but getLabel returns the y-label.
        super(yVals, label);
        // Must be set before the calc calls below, because they read this list.
        this.mScatterEntries = yVals;
        this.mXLabel = label;
        this.mYLabel = yLabel;
        mHighlightColors = new ArrayList<Integer>();
        // Alpha 51 of 255 is about 20% opaque white.
        mHighlightColors.add(Color.argb(51, 255, 255, 255)); //默认高亮的颜色 0.2透明度 的wihte
        // Ranges and sums are computed once here. Later changes to the entries do not update them.
        calcXMinMax();
        calcYMinMax();
        calcXValueSum();
        calcYValueSum();
    }

    protected void calcYMinMax() {
        calcMinMax();
    }

    protected void calcXMinMax() {
        // With no entries, the x-range stays 0..0.
        if (mScatterEntries == null || mScatterEntries.size() == 0)
            return;

        mXMin = mXMax = mScatterEntries.get(0).getXVal();

        int start = 1;
        // A NaN is the only float not equal to itself. This loop moves past leading NaN x-values
        // so the first real value starts the range.
        for (int i = start; mXMin != mXMin && i < mScatterEntries.size(); i++) {
            mXMin = mXMax = mScatterEntries.get(i).getXVal();
        }
        for (int i = start; i < mScatterEntries.size(); i++) {
            ScatterEntry e = mScatterEntries.get(i);
            float currentX = e.getXVal();
            if (currentX != currentX)
                continue;

            if (e.getXVal() < mXMin)
                mXMin = e.getXVal();
            if (e.getXVal() > mXMax)
                mXMax = e.getXVal();
        }
    }

    private void calcXValueSum() {
        mXValueSum = 0;
        for (int i = 0; i < mScatterEntries.size(); i++) {
            float currentX = mScatterEntries.get(i).getXVal();
            // Skips NaN x-values.
            if (currentX != currentX)
                continue;
            // Sums magnitudes, so x-values -2 and 3 give 5, not 1.
            mXValueSum += Math.abs(mScatterEntries.get(i).getXVal());
        }
    }

    @Override
    public ScatterDataSet copy() {
        ArrayList<ScatterEntry> yVals = new ArrayList<ScatterEntry>();
        for (int i = 0; i < mScatterEntries.size(); i++) {
            yVals.add(mScatterEntries.get(i).copy());
        }
        // The constructor recomputes the ranges and sums from the copied entries. The color list,
        // highlight list and Path are shared, not copied.
        ScatterDataSet copied = new ScatterDataSet(yVals, mXLabel, mYLabel);
        copied.mColors = mColors;
        copied.mShapeSize = mShapeSize;
        copied.mScatterShape = mScatterShape;
        copied.mCustomScatterPath = mCustomScatterPath;
        copied.mHighlightColors = mHighlightColors;
        return copied;
    }

    @Override
    public String getLabel() {
        return mYLabel;
    }

    public String getXLabel() {
        return mXLabel;
    }

    public String getYLabel() {
        return mYLabel;
    }


    /**
     * Sets the size in density pixels the drawn scattershape will have.
     *
     * @param size
     */
    public void setScatterShapeSize(float size) {
        mShapeSize = Utils.convertDpToPixel(size);
    }

    /**
     * Returns the size the scatter shape will have.
     *
     * @return
     */
    public float getScatterShapeSize() {
        return mShapeSize;
    }

    /**
     * sets the ScatterShape the ScatterChart should draw for this DataSet
     *
     * @param shape
     */
    public void setScatterShape(ScatterShape shape) {
        mScatterShape = shape;
    }

    /**
     * Sets a custom Path object to be used as the scatter shape.
     *
     * @param shape
     */
    public void setCustomScatterShape(Path shape) {
        mCustomScatterPath = shape;
    }

    /**
     * Returns the currently set custom scatter shape path.
     *
     * @return
     */
    public Path getCustomScatterShape() {
        return mCustomScatterPath;
    }

    /**
     * Returns the currently set scatter shape.
     *
     * @return
     */
    public ScatterShape getScatterShape() {
        return mScatterShape;
    }

    /**
     * Returns the entries of this DataSet.
     *
     * @return
     */
    public ArrayList<ScatterEntry> getScatterEntries() {
        return mScatterEntries;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    @Override
    public void setColor(int color) {
        // Replaces the list instead of clearing it, so copies that share the old list keep their
        // colors.
        mColors = new ArrayList<Integer>();
        mColors.add(color);
    }

    @Override
    public int getColor(int index) {
        // Cycles through the colors: index 5 with 2 colors gives color 1. An empty list throws
        // ArithmeticException.
        return mColors.get(index % mColors.size());
    }

    @Override
    public int getEntryCount() {
        return mScatterEntries.size();
    }

    @Override
    public int getHighlightColor(int index) {
        // Cycles the same way as getColor.
        return mHighlightColors.get(index % mHighlightColors.size());
    }

    public float getXValByIndex(int index) {
        return mScatterEntries.get(index).getXVal();
    }

    public float getYValByIndex(int index){
        return mScatterEntries.get(index).getYVal();
    }

    @Override
    public ScatterEntry getEntryForXIndex(int index) {
        //二分法
        int low = 0;
        // Binary search that assumes entries are sorted ascending by x-index. With duplicate
        // x-indices, any matching entry may be returned.
        int high = mScatterEntries.size() - 1;

        while (low <= high) {
            int m = (high + low) / 2;

            if (index == mScatterEntries.get(m).getXIndex())
                return mScatterEntries.get(m);

            if (index > mScatterEntries.get(m).getXIndex())
                low = m + 1;
            else
                high = m - 1;
        }
        // No entry has this x-index.
        return null;
    }

}
