package com.pelvara.mcchart.data;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Class that represents one FunnelChart-DataSet.
 */
public class FunnelDataSet extends BarLineScatterCandleRadarDataSet {

    /**
     * 0.01 of the available width, which is 1%.
     */
    private float mBarSpace = 0.01f;
    private int mBarShadowColor = Color.rgb(215, 215, 215);
    /**
     * 51 of 255 is about 20% opacity.
     */
    private int mHighLightAlpha = 51;

    /**
     * initialize this Funnel-DataSet
     *
     * @param yVals
     * @param label
     */
    public FunnelDataSet(ArrayList<FunnelEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public DataSet copy() {
        // Entries are copied one by one. The color list is shared with the copy, not duplicated.
        ArrayList<FunnelEntry> yVals = new ArrayList<FunnelEntry>();

        for (int i = 0; i < mYVals.size(); i++) {
            // The cast holds because the constructor accepts only FunnelEntry lists.
            yVals.add(((FunnelEntry) mYVals.get(i)).copy());
        }

        FunnelDataSet copied = new FunnelDataSet(yVals, getLabel());
        copied.mColors = mColors;
        copied.mBarSpace = mBarSpace;
        copied.mBarShadowColor = mBarShadowColor;
        copied.mHighLightColor = mHighLightColor;
        copied.mHighLightAlpha = mHighLightAlpha;

        return copied;
    }

    /**
     * returns the alpha value that is used for drawing the highlight indicator bar
     *
     * @return
     */
    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    /**
     * Returns the space that is left out between the bars in percent of the available width.
     *
     * @return
     */
    public float getBarSpace() {
        return mBarSpace;
    }

}
