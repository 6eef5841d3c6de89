/*
 * A funnel chart on a grid base that turns off pinch zoom and the legend, keeps grids and y values
 * on, and draws nothing in its own data, value, highlight and extra hooks. calcMinMax shifts
 * negative data up so the lowest value becomes zero, changing entry values in place once per entry
 * list. generateTransformedValuesFunnelChart turns entries into screen points, swapping axes for
 * HorizontalFunnelChart. highlightTouch stores one highlight, redraws and reports the entry to the
 * selection listener.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.pelvara.mcchart.data.DataSet;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.FunnelData;
import com.pelvara.mcchart.data.FunnelDataSet;
import com.pelvara.mcchart.data.FunnelEntry;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

public class FunnelChart extends GridBasedChart {
    protected Path mBarPath = new Path();
    protected float barSize;
    protected int[] textColors = new int[] {Color.argb(255, 153, 153, 153), Color.argb(255, 102, 102, 102)};
    protected float baseValue = 0;

    protected static final float MARGIN_LEFT_TEXT = 6f;
    protected int intervalStep = 1;

    protected float centerY;
    protected float mYChartDataMin, mYChartDataMax;
    /**
     * The entry list last shifted by calcMinMax; it is compared by identity so the same list is
     * not shifted twice.
     */
    private ArrayList<FunnelEntry> mShiftedVals;


    public FunnelChart(Context context) {
        super(context);

        setPinchZoom(false);
        setDragScaleEnabled(true);
        setDrawBorder(true);
        initializeOffsets();
        setDrawLegend(false);
        setBorderPositions(new BorderPosition[] {});
    }

    @Override
    public void setDrawBasicChart(boolean drawBasicChart) {
        super.setDrawBasicChart(drawBasicChart);
        // Grids and y values are switched on again after the parent applies the flag, whatever it
        // set.
        mDrawHorizontalGrid = true;
        mDrawVerticalGrid = true;
        mDrawYValues = true;
    }

    public FunnelChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPinchZoom(false);
        setDragScaleEnabled(true);
        setDrawBorder(true);
        initializeOffsets();
        setDrawLegend(false);
        setBorderPositions(new BorderPosition[] {});
    }

    public FunnelChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setPinchZoom(false);
        setDragScaleEnabled(true);
        setDrawBorder(true);
        initializeOffsets();
        setDrawLegend(false);
        setBorderPositions(new BorderPosition[] {});
    }



    /**
     * Empty hook called from each constructor after the parent is built.
     */
    protected void initializeOffsets() {
    }

    @Override
    protected void init() {
        super.init();


        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setColor(Utils.adjustAlpha(Color.WHITE, 0.2f));

        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);

        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextSize(Utils.convertSpToPixel(17f));
    }

    @Override
    protected void calcMinMax(boolean fixedValues) {
        mYChartDataMin = mCurrentData.getYMin();
        mYChartDataMax = mCurrentData.getYMax();
        mYChartMax = mCurrentData.getYMax();
        mYChartMin = mCurrentData.getYMin();
        // A NaN maximum compares unequal to itself, which here means there is no data, and the
        // range falls back to 0 to 1.
        if (mYChartDataMax != mYChartDataMax) { //check if there is no data for the chart
            mYChartDataMax = 1.f;
            mYChartDataMin = 0;
            mYChartMax = 1.f;
            mYChartMin = 0;
        }
        // For data from -5 to 3, baseValue is 5, entries become 0 to 8, and all four bounds move
        // up by 5.
        if (mCurrentData.getYMin() < 0.f) {
            baseValue = Math.abs(mCurrentData.getYMin());
            ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();
            if (dataSets.size() > 0) {
                ArrayList<FunnelEntry> yVals = (ArrayList<FunnelEntry>) (ArrayList) ((FunnelDataSet) dataSets.get(0)).getYVals();

                if (yVals != mShiftedVals) {
                    for (FunnelEntry entry : yVals) {
                        // Entry values are changed in place, once per entry list.
                        entry.setVal(entry.getVal() + baseValue);
                    }
                    mShiftedVals = yVals;
                }

                mYChartDataMin += baseValue;
                mYChartDataMax += baseValue;
                mYChartMax += baseValue;
                mYChartMin += baseValue;
            }
        }

        // A maximum that Utils.isEqual treats as 0 is raised to 1 so the range is not empty.
        if (Utils.isEqual(mYChartDataMax, 0.f)) {
            mYChartDataMax = 1.f;
            mYChartMax = 1.f;
        }
    }

    @Override
    protected float[] generateTransformedValuesFunnelChart(ArrayList<? extends Entry> yVals, float phaseY, int dataSet) {

        final float[] valuePoints = new float[yVals.size() * 2];

        int space = mOriginalData.getDataSetCount();

        float groupspace = ((FunnelData) mOriginalData).getGroupSpace();

        for (int i = 0; i < valuePoints.length; i += 2) {

            Entry e = yVals.get(i / 2);

            float val = e.getXIndex();

            // Position along the category axis: with one data set, groupspace 0.2 and dataSet 0,
            // the entry at list position 2 with xIndex 2 lands at 2 + 0 + 0 + 0.4 + 0.1 = 2.5; i /
            // 2 is integer division and gives the entry's position.
            float x = val + i / 2 * (space - 1) + dataSet + i / 2 * groupspace + groupspace / 2f;
            // Horizontal charts put the position on x and mPhaseY * phaseY on y; others swap them
            // and add 0.1 to the position.
            if(this instanceof HorizontalFunnelChart){
                valuePoints[i] = x;
                valuePoints[i + 1] = mPhaseY * phaseY;
            }else{
                valuePoints[i] = mPhaseY * phaseY;
                valuePoints[i + 1] = x + 0.1f;
            }

        }

        // Points are converted to pixels in place before being returned.
        transformPointArray(valuePoints);

        return valuePoints;
    }

    /**
     * This and the three other empty draw hooks below replace the parent's drawing with nothing.
     */
    @Override
    protected void drawData() {

    }

    @Override
    protected void drawAdditional() {

    }

    @Override
    protected void drawHighlights() {

    }

    @Override
    public void highlightTouch(Highlight high) {

        // A null highlight clears the selection; otherwise it becomes the only highlighted index.
        if (high == null)
            mIndicesToHighlight = null;
        else {
            mIndicesToHighlight = new Highlight[] {
                    high
            };
        }

        // A redraw is requested before the listener is told.
        invalidate();

        if (mSelectionListener != null) {
            // Indices are checked against the current data before lookup, and a null entry is not
            // reported, so the listener only receives found entries.
            if (!valuesToHighlight())
                mSelectionListener.onNothingSelected();
            else {

                // notify the listener
                if (high.getXIndex() >= 0 && high.getXIndex() < mCurrentData.getXValCount()
                        && high.getDataSetIndex() >= 0 && high.getDataSetIndex() < mCurrentData.getDataSetCount()) {
                    Entry entry = getEntryByDataSetIndex(high.getXIndex(), high.getDataSetIndex());
                    if (entry != null)
                        mSelectionListener.onValueSelected(entry, high.getDataSetIndex());
                }
            }
        }
    }

    @Override
    protected void drawValues() {

    }

    /**
     * Narrows setData to FunnelData, which generateTransformedValuesFunnelChart casts
     * mOriginalData to when reading the group space.
     */
    public void setData(FunnelData data) {
        super.setData(data);
    }
}
