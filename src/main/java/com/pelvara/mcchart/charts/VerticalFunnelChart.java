/*
 * Draws a funnel turned on its side: each x index becomes a horizontal band stacked down the view,
 * and each value sets the band's width, centred on centerY, the middle of the padded value range.
 * calcMinMax fixes the value range and the index span mDeltaX. prepareMatrix and onResetOffsets
 * map a point's first coordinate (value) across the width and its second (index) down the height.
 * drawData, drawHighlights and drawHorizontalGrid shape widths with calcLength, and the first two
 * share mBarPath and fourPoints through preparePath. drawHorizontalGrid refreshes barSize, which
 * drawValues and drawYLabels use to skip text; drawYLabels sets intervalStep, which the grid
 * reuses, and getHighlightByTouchPoint runs the matrices backwards.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.pelvara.mcchart.data.DataSet;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.FunnelData;
import com.pelvara.mcchart.data.FunnelDataSet;
import com.pelvara.mcchart.data.FunnelEntry;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

/**
 * 垂直漏斗图
 *
 */
public class VerticalFunnelChart extends FunnelChart {

    /**
     * Corners of the latest trapezoid as (value, index) pairs, overwritten by every preparePath
     * call and left in pixel coordinates once it returns.
     */
    final float[] fourPoints = new float[8];

    /**
     * Left, top, right and bottom margins in pixels, converted once when the class loads;
     * calcMinMax applies them over the orientation margins when mDrawBasicChart is set.
     */
    private static final float[] mOffsetSnap = 
            {Utils.convertDpToPixel(80), Utils.convertDpToPixel(10), Utils.convertDpToPixel(80), Utils.convertDpToPixel(0)};
    
    /**
     * Margins in the same left, top, right, bottom order, chosen by initializeOffsets whenever the
     * device is not in landscape.
     */
    private static final float[] mOffsetPortrait = 
        {Utils.convertDpToPixel(26), Utils.convertDpToPixel(40), Utils.convertDpToPixel(127), Utils.convertDpToPixel(20)};
    
    /**
     * Landscape margins in the same order; drawYLabels places band names past mYChartMax, which
     * falls at the start of the right margin.
     */
    private static final float[] mOffsetLandscape = 
        {Utils.convertDpToPixel(150), Utils.convertDpToPixel(20), Utils.convertDpToPixel(200), Utils.convertDpToPixel(10)};


    /**
     * Each constructor turns on value text and horizontal grid lines only, and inverts the axis so
     * that prepareMatrix puts index 0 at the top with later indices running downward.
     */
    public VerticalFunnelChart(Context context) {
        super(context);

        setDrawYValues(true);
        setDrawVerticalGrid(false);
        setDrawHorizontalGrid(true);
        setInvertYAxisEnabled(true);
    }

    public VerticalFunnelChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDrawYValues(true);
        setDrawVerticalGrid(false);
        setDrawHorizontalGrid(true);
        setInvertYAxisEnabled(true);
    }

    public VerticalFunnelChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setDrawYValues(true);
        setDrawVerticalGrid(false);
        setDrawHorizontalGrid(true);
        setInvertYAxisEnabled(true);
    }

    /**
     * Reads the orientation each time it runs, so a rotation picks the other margin set;
     * calcMinMax may then replace the result with mOffsetSnap.
     */
    @Override
    protected void initializeOffsets() {
        //The drawings of the basic chart will modify the initial offsets below
        if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            mOffsetLeft = mOffsetLandscape[0];
            mOffsetTop = mOffsetLandscape[1];
            mOffsetRight = mOffsetLandscape[2];
            mOffsetBottom = mOffsetLandscape[3];
        }else {
            mOffsetLeft = mOffsetPortrait[0];
            mOffsetTop = mOffsetPortrait[1];
            mOffsetRight = mOffsetPortrait[2];
            mOffsetBottom = mOffsetPortrait[3];
        }
    }


    @Override
    protected void calcMinMax(boolean fixedValues) {
        int maxEntryCount = 0;
        super.calcMinMax(fixedValues);

        // Basic-chart mode replaces whatever margins initializeOffsets picked.
        if (mDrawBasicChart) {
            mOffsetLeft = mOffsetSnap[0];
            mOffsetTop = mOffsetSnap[1];
            mOffsetRight = mOffsetSnap[2];
            mOffsetBottom = mOffsetSnap[3];
        }

        // The index span starts at the last index, e.g. 5 x values give 4; the last band's height
        // and the group spaces are added further down.
        mDeltaX = mCurrentData.getXVals().size() - 1;

        // A range with no negatives is anchored at 0, so bands widen from a zero baseline; a
        // negative minimum is kept as it is.
        if (mYChartMin < 0.0f)
            mStartAtZero = false;
        else {
            mStartAtZero = true;
            mYChartMin = 0.0f;
        }

        // Pad the value range by 5% on each side
        float yOffset = ((mYChartMax - mYChartMin) / 100f) * 5f;

        // With a flat range the padding becomes 5% of the absolute maximum instead, e.g. max 40
        // gives 2; if the maximum is also 0 the padding is 0.
        if (mYChartMax == mYChartMin)
            yOffset = (Math.abs(mYChartMax) / 100f) * 5f;

        // For min 0 and max 200 the padding is 10, giving a range of -10 to 210 and mDeltaY 220.
        mYChartMax = mYChartMax + yOffset;
        mYChartMin = mYChartMin - yOffset;

        mDeltaY = Math.abs(mYChartMax - mYChartMin);


        // The last band gets less than one index unit when there are few x values; see
        // getLastBarHeight.
        mDeltaX += getLastBarHeight();

        // space between groups is added once per entry of the largest data set
        for (int i = 0; i < mOriginalData.getDataSetCount(); i++) {
            DataSet set = mOriginalData.getDataSetByIndex(i);
            if (maxEntryCount < set.getEntryCount())
                maxEntryCount = set.getEntryCount();
        }
        // Example: two data sets of 5 and 3 entries with group space 0.2 add 0.2 * 5 = 1.0.
        mDeltaX += ((FunnelData) mOriginalData).getGroupSpace() * maxEntryCount;

        // centerY is the value-space line the bands are centred on; drawData and drawHighlights
        // recompute it from the same fields.
        centerY = (mYChartMax + mYChartMin) / 2;
    }

    /**
     * Grows linearly from 0.4 for one x value to 1.0 for 14, e.g. 5 values give 0.4 + 0.6 * 4/13 ≈
     * 0.585; zero values, or 15 and more, give 1.
     */
    private float getLastBarHeight() {
        final int count = mCurrentData.getXValCount();
        if (count <= 0 || count >= 15){
            return 1f;
        }
        return 0.4f + (0.6f * ((count - 1) / 13f));
    }

    @Override
    protected void drawValues() {
        if (!mDrawYValues)
            return;

        ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();

        // Basic-chart mode forces 15sp text; otherwise the paint keeps its current size.
        if (mDrawBasicChart)
            mValuePaint.setTextSize(Utils.convertSpToPixel(15));

        if (dataSets.size() > 0) {
            // Only the first data set's points are labelled; each pair in valuePoints is read as x
            // then y, and pair j/2 takes the string at that position in getYValues.
            float[] valuePoints = generateTransformedValuesFunnelChart(((FunnelDataSet)dataSets.get(0)).getYVals(), centerY, 0);

            // populating the text
            for (int j = 0; j < valuePoints.length * mPhaseX; j += 2) {
                String val = ((FunnelData)mCurrentData).getYValues().get(j / 2);
                // A value is skipped when 90% of barSize cannot hold its text height plus 3dp, so
                // short bands stay unlabelled.
                if(barSize * 0.9 < Utils.calcTextHeight(mValuePaint, val) + Utils.convertDpToPixel(3)){
                    continue;
                }

                // offset shifts the text left by half its width; since drawText takes a baseline,
                // adding the full text height places the text below the point.
                float offset = 0.5f * Utils.calcTextWidth(mValuePaint, val);
                float heightOffset = Utils.calcTextHeight(mValuePaint, val);
                // The "--" placeholder is pushed a further 15dp down.
                if (val.equals("--")){
                    heightOffset += Utils.convertDpToPixel(15);
                }

                // The last value uses the secondary text colour without a shadow
                if (j == valuePoints.length - 2) {
                    mValuePaint.setColor(textColors[1]);
                    mValuePaint.setShadowLayer(0, 0, 0, Color.WHITE);
                } else {
                    mValuePaint.setColor(Color.WHITE);
                    mValuePaint.setShadowLayer(2, 0, 0, 0xff222222);
                }
                // Points at or above the top of the view, or at or below getBottom(), are not
                // drawn.
                if (valuePoints[j + 1] < getBottom() && valuePoints[j + 1] > 0){
                    drawValue(val, valuePoints[j] - offset, valuePoints[j + 1] + heightOffset);
                }
            }
        }
    }
    
    /**
     * Draws a value at the specified x and y position.
     *
     * @param val
     * @param xPos
     * @param yPos
     */
    private void drawValue(String val, float xPos, float yPos) {
    	mDrawCanvas.drawText(val, xPos, yPos, mValuePaint);
    }

    @Override
    protected void drawData() {
        FunnelData funnelData = (FunnelData) mCurrentData;

        centerY = (mYChartMax + mYChartMin) / 2;

        // drawing each dataSet
        ArrayList<? extends DataSet> dataSets = funnelData.getDataSets();
        final int dataSetCount = funnelData.getDataSetCount();
        final float spaceBetweenGroups = funnelData.getGroupSpace();
        
        for (int dataSetIndex = 0; dataSetIndex < dataSetCount; dataSetIndex++) {
            FunnelDataSet barEntry = (FunnelDataSet) dataSets.get(dataSetIndex);

            ArrayList<? extends Entry> points = barEntry.getYVals();
            // Kept as a float so mPhaseX can cut it: 5 entries at phase 0.5 give 2.5, drawing
            // indices 0 to 2.
            final float entryCount = barEntry.getEntryCount() * mPhaseX;
            for (int pointIndex = 0; pointIndex < entryCount; pointIndex++) {
                FunnelEntry funnelEntry = (FunnelEntry) points.get(pointIndex);

                // Band position on the index axis, with data sets interleaved and group space
                // added per group, e.g. one set, space 0.2, entry at index 2 gives 2 + 0.4 + 0.1 =
                // 2.5.
                float x = funnelEntry.getXIndex() + (dataSetCount - 1) * pointIndex + dataSetIndex + pointIndex * spaceBetweenGroups + spaceBetweenGroups / 2;
                float cy = funnelEntry.getVal();

                // A band joins this entry's width to the next entry's, so an entry with no
                // successor draws nothing.
                if (pointIndex + 1 < mCurrentData.getYValCount()) {
                    FunnelEntry funnelEntry2 = (FunnelEntry) points.get(pointIndex + 1);
                    float cy2 = funnelEntry2.getVal();
                    float height1 = cy;
                    float height2 = cy2;

                    // x == x is false only for NaN; if either end is NaN the band is drawn at the
                    // full mYChartDataMax width in the background colour instead.
                    if(height1 == height1 && height2 == height2){ //不是NaN
                        height1 = calcLength(height1);
                        height2 = calcLength(height2);

                        mRenderPaint.setColor(barEntry.getColor(pointIndex));

                    }else{
                        height1 = mYChartDataMax;
                        height2 = mYChartDataMax;

                        mRenderPaint.setColor(mChartBgColor);
                    }
                    preparePath(x, height1, height2, centerY, barEntry.getBarSpace());

                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mDrawCanvas.drawPath(mBarPath, mRenderPaint);
                }
            }
        }
    }
    
    /**
     * When the data minimum is below 20% of the maximum, values are remapped so the minimum
     * becomes 20% of max and the maximum stays max, e.g. min 0, max 100, value 50 gives (0.5 * 0.8
     * + 0.2) * 100 = 60. Otherwise the raw value is used, and NaN becomes 20% of max.
     */
    private float calcLength(float lengthValue){
    	float length = lengthValue;
    	if (mYChartDataMin < mYChartDataMax * 0.2){
	        float perHeight = ((float)(lengthValue - mYChartDataMin) / (mYChartDataMax - mYChartDataMin)) * 0.8f + 0.2f;
	        length = perHeight * mYChartDataMax; 
        }

        if(lengthValue != lengthValue){ // NaN
        	length = mYChartDataMax * 0.2f;
        }
    	return length;
    	
    }
    
    /**
     * Builds one trapezoid in (value, index) space: the top edge at index x + space/2 spans
     * centerY ± height1/2, and the bottom edge at x + 1 - space/2 spans centerY ± height2/2.
     * Example: centerY 50, height1 80, height2 60, x 2.5, space 0.2 give corners (10, 2.6), (90,
     * 2.6), (80, 3.4), (20, 3.4).
     */
    private void preparePath(float x, float height1, float height2, float centerY, float space){
        float width = 1; // offset of the lower edge

        float halfSpace = space / 2;
        float h1half = height1 / 2;
        float h2half = height2 / 2;

        final float leftStartX = x + halfSpace;
        // Multiplying by mPhaseY scales each corner's value toward 0, so at phase 0 the band
        // collapses onto value 0.
        final float leftStartY  = (centerY - h1half) * mPhaseY;
        fourPoints[0] = leftStartY;
        fourPoints[1] = leftStartX;
        mBarPath.reset();
        mBarPath.moveTo(leftStartY, leftStartX);

        final float rightStartX = x + halfSpace;
        final float rightStartY = (centerY + h1half) * mPhaseY;
        fourPoints[2] = rightStartY;
        fourPoints[3] = rightStartX;
        mBarPath.lineTo(rightStartY, rightStartX);

        final float rightStartX2 = width + x - halfSpace;
        final float rightEndY2 = (centerY + h2half) * mPhaseY;
        fourPoints[4] = rightEndY2;
        fourPoints[5] = rightStartX2;
        mBarPath.lineTo(rightEndY2, rightStartX2);

        final float leftEndY2 = (centerY - h2half) * mPhaseY;
        final float leftEndX2 = rightStartX2;
        fourPoints[6] = leftEndY2;
        fourPoints[7] = leftEndX2;
        mBarPath.lineTo(leftEndY2, leftEndX2);

        mBarPath.close();

        // The path and fourPoints leave here in pixels, ready for drawPath.
        transformPath(mBarPath);
        transformPointArray(fourPoints);
    }

    @Override
    protected void drawAdditional() {
    	
    }

    @Override
    protected void drawHighlights() {
        FunnelData funnelData = (FunnelData) mOriginalData;

        final int dataSetCount = mOriginalData.getDataSetCount();
        centerY = (mYChartMax + mYChartMin) / 2;

        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            int xIndex = mIndicesToHighlight[i].getXIndex(); // get the
            // x-position

            for (int j = 0; j < dataSetCount; j++) {
                FunnelDataSet set = (FunnelDataSet) mCurrentData.getDataSetByIndex(j);

                mHighlightPaint.setColor(set.getHighLightColor());
                mHighlightPaint.setAlpha(set.getHighLightAlpha());

                int valCount = mCurrentData.getYValCount();

                // Highlights outside the current y-value count are ignored.
                if (xIndex >= valCount || xIndex < 0)
                    continue;

                // Skips indices beyond the animated part of the index span, divided evenly among
                // the data sets.
                if (xIndex < mDeltaX * mPhaseX / mOriginalData.getDataSetCount()) {

                    // get the graphics position of the
                    // highlighted value
                    FunnelEntry funnelEntry = (FunnelEntry) getEntryByDataSetIndex(xIndex, j);
                    // Matches the band position drawData computes when an entry's x index equals
                    // its position in the list.
                    float x = xIndex * dataSetCount + j + funnelData.getGroupSpace() / 2
                            + funnelData.getGroupSpace() * xIndex;

                    float cy = funnelEntry.getVal();

                    // The last index has no following entry, so it gets no highlight, and bands
                    // with a NaN end are not highlighted either.
                    if (xIndex + 1 < mCurrentData.getYValCount()) {
                        FunnelEntry funnelEntry2 = (FunnelEntry) getEntryByDataSetIndex(xIndex + 1, j);

                        float cy2 = funnelEntry2.getVal();
                        float height1 = cy;
                        float height2 = cy2;

                        if(height1 == height1 && height2 == height2){ //不是NaN
                        	height1 = calcLength(height1);
                        	height2 = calcLength(height2);

                            preparePath(x, height1, height2, centerY, set.getBarSpace());

                            mDrawCanvas.drawPath(mBarPath, mHighlightPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no data or the touch falls outside index 0 to mDeltaX.
     */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {

        if (mDataNotSet || mCurrentData == null) {
            Log.e("MCChart", "Can't select by touch. No data set.");
            return null;
        } else {
            float[] pts = new float[2];

            pts[0] = x;
            pts[1] = y;

            Matrix tmpMatrix = new Matrix();

            // take any transformations into account before highlighting
            mMatrixOffset.invert(tmpMatrix);
            tmpMatrix.mapPoints(pts);

            mMatrixTouch.invert(tmpMatrix);
            tmpMatrix.mapPoints(pts);

            mMatrixValueToPx.invert(tmpMatrix);
            tmpMatrix.mapPoints(pts);

            // After the inverse mapping the second coordinate is the index position, because
            // values run across and indices run down.
            double xTouchVal = pts[1];

            if (xTouchVal < 0.0 || xTouchVal > mDeltaX)
                return null;
            xTouchVal = xTouchVal < 0 ? 0 : xTouchVal;

            // A touch exactly at mDeltaX is pulled back one unit.
            if(xTouchVal >= mDeltaX){
            	xTouchVal = mDeltaX - 1;
            }

            int setCount = mOriginalData.getDataSetCount();
            int valCount = setCount * mOriginalData.getXValCount();

            FunnelData funnelData = (FunnelData) mCurrentData;
            // number of group spaces that lie before the touched position
            float groupCount = (float) ((float) valCount / setCount / (mDeltaX / xTouchVal));
            float groupSpace = funnelData.getGroupSpace() * groupCount;

            // Removing the group spaces leaves an interleaved position; its remainder by setCount
            // picks the data set and its quotient picks the index, e.g. 3 - 0.2 * 2.5 = 2.5 with
            // one set gives index 2, set 0. A computed set index of -1 yields no highlight.
            int dataSetIndex = (int) (xTouchVal - groupSpace) % setCount;

            if (dataSetIndex == -1)
                return null;

            return new Highlight((int) ((xTouchVal - groupSpace) / setCount), dataSetIndex);
        }
    }

    /**
     * Left empty; the x-value names are drawn by drawYLabels beside each band.
     */
    @Override
    protected void drawXLabels(float yOffset) {
    }

    /**
     * Draws each x-value name at value mYChartMax, the start of the right margin, on its own index
     * row.
     */
    @Override
    protected void drawYLabels(float xOffset, float[] yAxisLabels, float space) {
        float[] ptArray = new float[]{mYChartMax, 0};

        final int labelCount = mCurrentData.getXValCount();

        FunnelDataSet barEntry = (FunnelDataSet) mCurrentData.getDataSetByIndex(0);
        // draw the labels using the formatted values
        
        intervalStep = 1;
       
        // Raises intervalStep until every labelled row is taller than a line of text plus 6dp,
        // e.g. barSize 10px with 25px needed gives step 3. The barSize test keeps the loop from
        // running forever when barSize is 0.
        while(Math.abs(barSize) > 0 && Math.abs(barSize) * intervalStep <= Utils.calcTextHeight(mXLabelPaint, "Qq") + Utils.convertDpToPixel(6)){
        	intervalStep++;
        }

        for (int i = 0; i < labelCount; i += intervalStep) {

            ptArray[0] = mYChartMax;
            ptArray[1] = i;
            transformPointArray(ptArray);

            // Rows outside the top and bottom margins are skipped.
            if (ptArray[1] < mOffsetTop || ptArray[1] > getHeight() - mOffsetBottom)
                continue;

            String text = mCurrentData.getXVals().get(i);


            mXLabelPaint.setColor(textColors[0]);
            float xTextOffset = Utils.calcTextWidth(mXLabelPaint, text) /2;
            float yTextOffset = Utils.calcTextHeight(mXLabelPaint, text) /2;

            // Shifted right by half the text width plus 10dp, and down by half its height less
            // 2dp.
            mDrawCanvas.drawText(text, ptArray[0] + xTextOffset + Utils.convertDpToPixel(10),
                    ptArray[1] + yTextOffset - Utils.convertDpToPixel(2), mXLabelPaint);
        }
    }

    @Override
    protected void drawHorizontalGrid() {
    	// Runs before the grid check so barSize is refreshed even when grid lines are off.
    	calculateBarHeight();
        if (mDrawHorizontalGrid && mCurrentData != null) {

            float[] viewports = new float[]{0,0};

            mGridPaint.setStrokeWidth(1f);

            if(mCurrentData.getDataSets().size()>0){
                ArrayList<? extends Entry> yVals = ((FunnelDataSet)mCurrentData.getDataSets().get(0)).getYVals();
                // Uses the intervalStep from drawYLabels so grid lines and labels fall on the same
                // rows.
                for (int i = 0; i < yVals.size(); i += intervalStep) {

            		// Each line starts at the right edge of band i's width from calcLength, scaled
            		// by mPhaseY as in preparePath, and runs to the view's right edge.
            		viewports[0] = calcLength(((FunnelEntry)yVals.get(i)).getVal()) / 2.0f + centerY;
                    viewports[0] = viewports[0] * mPhaseY;
                    viewports[1] = i;
                    
                    transformPointArray(viewports);
                    mDrawCanvas.drawLine(viewports[0], viewports[1], 
                    		getWidth(), viewports[1], mGridPaint);
                }
            }
        }
    }

    @Override
    protected void drawVerticalGrid() {
    }
    
    protected void calculateBarHeight(){
    	// barSize is the pixel distance down from the first to the second point of data set 0, or
    	// the view height when there are fewer than two points.
    	float[] ptArray = generateTransformedValuesFunnelChart(mCurrentData.getDataSetByIndex(0).getYVals(), centerY, 0);
    	barSize = getHeight();
    	if (ptArray.length >= 4){
    		barSize = ptArray[3] - ptArray[1];
    	}
    	
    }

    @Override
    protected void prepareMatrix() {
        // The content width covers mDeltaY and the content height covers mDeltaX, because values
        // run across and indices run down.
        float scaleX = (getWidth() - mOffsetLeft - mOffsetRight) / (mDeltaY);
        float scaleY = (getHeight() - mOffsetBottom - mOffsetTop) / mDeltaX;

        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-mYChartMin, 0);
        mMatrixValueToPx.postScale(scaleX , -scaleY);

        Matrix matrixOffset = new Matrix();

        // Combined with the value matrix, inversion puts index i at getOffsetTop() + i * scaleY,
        // so index 0 is at the top; without it, index 0 sits at the bottom margin.
        if (!mInvertYAxis)
            matrixOffset.postTranslate(mOffsetLeft, getHeight() - mOffsetBottom);
        else {
            matrixOffset.setTranslate(mOffsetLeft, -getOffsetTop());
            matrixOffset.postScale(1.0f, -1.0f);
        }

        mMatrixOffset.reset();
        mMatrixOffset.set(matrixOffset);

        Log.i("MCChart", "Matrices prepared.");
    }

    @Override
    protected void calculateOffsets() {
        onResetOffsets();
    }

    @Override
    protected void onResetOffsets() {
        prepareContentRect();

        // scale the value range to the content area
        float scaleX = (getWidth() - mOffsetLeft - mOffsetRight) / (mDeltaY);
        float scaleY = (getHeight() - mOffsetBottom - mOffsetTop) / mDeltaX;

        // Repeats the mapping prepareMatrix builds, in a fresh matrix that is then copied in.
        Matrix matrixValueToPx = new Matrix();
        matrixValueToPx.postTranslate(-mYChartMin, 0);
        matrixValueToPx.postScale(scaleX,-scaleY );

        mMatrixValueToPx.set(matrixValueToPx);

        Matrix matrixOffset = new Matrix();

        if (!mInvertYAxis)
            matrixOffset.postTranslate(mOffsetLeft, getHeight() - mOffsetBottom);
        else {
            matrixOffset.setTranslate(mOffsetLeft, -getOffsetTop());
            matrixOffset.postScale(1.0f, -1.0f);
        }

        mMatrixOffset.reset();
        mMatrixOffset.set(matrixOffset);
    }



    @Override
    protected void calcModulus() {
        super.calcModulus();

        // Forces mXAxisLabelModulus to 1 whatever super computed; label thinning here comes from
        // intervalStep.
        mXLabels.mXAxisLabelModulus = 1;
    }

    /**
     * Overridden empty, so the base class's y-label preparation does not run.
     */
    @Override
    protected void prepareYLabels() {

    }

    @Override
    public float getMaxScaleY() {
        // Allows more vertical scaling for longer funnels: mDeltaX 6 gives 4.
        return mDeltaX / 1.5f;
    }
}
