package com.pelvara.mcchart.data;

import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

/**
 * Data set for a gauge. It keeps a slice gap and a selection shift next to the inherited values
 * and colors.
 */
public class GaugeDataSet extends BarLineScatterCandleRadarDataSet {
    /**
     * the space in pixels between the dataelements
     */
    private float mSliceSpace = 0f;

    /**
     * indicates the selection distance of a pie slice
     */
    private float mShift = 18f;

    public GaugeDataSet(ArrayList<Entry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public DataSet copy() {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for(int i = 0; i < mYVals.size(); i++){
            yVals.add(mYVals.get(i).copy());
        }
        // Entries are copied one by one, but the color list is assigned, so the copy shares the
        // same list object.
        GaugeDataSet copied = new GaugeDataSet(yVals, getLabel());
        copied.mColors = mColors;
        copied.mSliceSpace = mSliceSpace;
        copied.mShift = mShift;
        return copied;
    }

    /**
     * Sets the space that is left out between the piechart-slices, default: 0 --> no space, maximum 45, minimum
     * 0 (no space)
     *
     * @param spaceDegrees
     */
    public void setSliceSpace(float spaceDegrees) {
        // Keeps the gap within 0..45. For example, 60 is stored as 45 and -3 is stored as 0.
        if (spaceDegrees > 45)
            spaceDegrees = 45;
        if (spaceDegrees < 0)
            spaceDegrees = 0;

        mSliceSpace = spaceDegrees;
    }

    /**
     * returns the space that is set to be between the piechart-slices
     *
     * @return
     */
    public float getSliceSpace() {
        return mSliceSpace;
    }

    /**
     * sets the distance the highlighted piechart-slice of this DataSet is "shifted" away from the center of the chart,
     * default 18f
     *
     * @param shift
     */
    public void setSelectionShift(float shift) {
        // The argument is in dp and is stored in pixels, so the getter returns pixels.
        mShift = Utils.convertDpToPixel(shift);
    }

    /**
     * returns the distance a highlighted piechart slice is "shifted" away from the center of the chart
     *
     * @return
     */
    public float getSelectionShift() {
        return mShift;
    }

}
