package com.pelvara.mcchart.data;

import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

/**
 * Base of the line and radar data sets: the width of the line and whether the area below it is
 * filled.
 */
public abstract class LineRadarDataSet extends BarLineScatterCandleRadarDataSet {

    /**
     * the line width in pixels
     */
    protected float mLineWidth = 2.5f;

    protected boolean mDrawFilled = false;

    public LineRadarDataSet(ArrayList<? extends Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    /**
     * Sets the line width in dp, kept within 0.2 and 10.
     */
    public void setLineWidth(float width) {
        if (width < 0.2f)
            width = 0.2f;
        if (width > 10f)
            width = 10f;
        mLineWidth = Utils.convertDpToPixel(width);
    }

    /**
     * Returns the line width in pixels.
     */
    public float getLineWidth() {
        return mLineWidth;
    }
}
