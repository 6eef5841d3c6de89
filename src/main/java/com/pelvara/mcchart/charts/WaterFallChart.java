/*
 * Renders a waterfall chart on the grid chart base. Each entry's bar starts at the running total
 * of the earlier entries in its data set and extends by its own value. Bars are coloured by sign
 * and linked by dashed connectors. Bars of all data sets sit side by side in groups, one x unit
 * per data set, with the data's group space around each group. calcMinMax widens the x range to
 * fit this layout, and drawing, highlighting, labelling and touch lookup all repeat the same group
 * arithmetic. prepareBar turns a value and its base into the shared mBarRect, which each caller
 * reads right after the call.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.pelvara.mcchart.R;
import com.pelvara.mcchart.data.DataSet;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.WaterFallData;
import com.pelvara.mcchart.data.WaterFallDataSet;
import com.pelvara.mcchart.data.WaterFallEntry;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

/**
 *
 * Chart that draws bars.
 *
 *
 */

public class WaterFallChart extends GridBasedChart {

    /** paint used for drawing the highlight arrow */
    private Paint mHighlightArrowPaint;

    /** a flag that determines whether the chart be rendered as 3D or not */
    private float mSkew = 0.3f;
    private float mDepth = 0.3f;
    private boolean m3DEnabled = false;

    private boolean mDrawValueAboveBar = true;

    /** a flag that indicates if all values of a stack should be drawn, or only the top one */
    private boolean mDrawValuesForWholeStack = true;

    /**
     * When true, prepareBar also fills mBarShadow with the bar's column across the full content
     * height.
     */
    private boolean mDrawBarShadow = false;
    /**
     * When true, the last bar of each data set is drawn up from zero rather than from the running
     * total, so it shows the overall sum.
     */
    private boolean showSum=false;

    /** the rectangle object used for drawing the background shadow */
    private RectF mBarShadow = new RectF();

    /**
     * Scratch rectangle that prepareBar overwrites for every bar and that the caller reads
     * straight away, so it must be used before the next prepareBar call.
     */
    private RectF mBarRect = new RectF();

    /**
     * All three constructors finish with pinch zoom and touch zoom off and drag-scaling on; touch
     * zoom is switched on and then off, so only the second call takes effect.
     */
    public WaterFallChart(Context context) {
        super(context);
        setPinchZoom(false);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);
        setTouchZoomEnabled(false);
    }

    public WaterFallChart(Context context, AttributeSet attrs) {
        super(context,attrs);
        setPinchZoom(false);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);
        setTouchZoomEnabled(false);
    }

    public WaterFallChart(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        setPinchZoom(false);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);
        setTouchZoomEnabled(false);
    }

    @Override
    protected void init() {
        super.init();
        // Base highlight paint; drawHighlights replaces its colour and alpha with each data set's
        // own values before drawing.
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setColor(Utils.adjustAlpha(Color.WHITE, 0.2f));
        mHighlightArrowPaint = new Paint();
        // This 1px grey dashed stroke is the paint drawData uses for the connector lines between
        // bars.
        mLimitLineInfoPaint.setStyle(Paint.Style.STROKE);
        mLimitLineInfoPaint.setStrokeWidth(1);
        mLimitLineInfoPaint.setPathEffect(new DashPathEffect(new float[]{2,4},1));
        mLimitLineInfoPaint.setColor(Color.rgb(204,204,204));
    }

    @Override
    public void setDrawBasicChart(boolean mDrawBasicChart) {
        super.setDrawBasicChart(mDrawBasicChart);
        // Fixed dp margins apply only when the basic mode is switched on; switching it off leaves
        // the current offsets as they are.
        if (mDrawBasicChart){
            this.mOffsetLeft = Utils.convertDpToPixel(44f);
            this.mOffsetTop = Utils.convertDpToPixel(6f);
            this.mOffsetRight = Utils.convertDpToPixel(0f);
            this.mOffsetBottom = Utils.convertDpToPixel(18f);
        }
    }

    public void setData(WaterFallData data) {
        super.setData(data);
    }

    public void setShowSum(boolean showSum) {
        this.showSum = showSum;
    }

    @Override
    protected void calcMinMax(boolean fixedValues) {
        super.calcMinMax(fixedValues);
        // Adding one turns the index span into a count, and each index holds one unit per data set
        // plus one group space. For example, a base span of 4 with 2 sets, 5 points and space 0.8
        // gives (4+1)*2 + 5*0.8 = 14.
        mDeltaX +=1;
        mDeltaX *= mOriginalData.getDataSetCount();
        int maxPointCount = 0;
        for (int i=0;i<mOriginalData.getDataSetCount();i++){
            DataSet dataSet = mOriginalData.getDataSetByIndex(i);
            if (maxPointCount < dataSet.getEntryCount()){
                maxPointCount=dataSet.getEntryCount();
            }
        }
        mDeltaX += maxPointCount * ((WaterFallData)mOriginalData).getGroupSpace();
    }

    @Override
    protected void drawAdditional() {

        if(mDrawHighlightArrow) {
            WaterFallData barData = (WaterFallData) mOriginalData;
            int dataSetCount = mOriginalData.getDataSetCount();
            if (mIndicesToHighlight != null) {
                for (int j = 0; j < mIndicesToHighlight.length; j++) {
                    int xIndex = mIndicesToHighlight[j].getXIndex();

                    // Centre of the highlighted group: with xIndex 2, 2 sets and space 0.8 this
                    // gives 4+1+0.4 = 5.4, then adding 2*0.8 gives 7.0, midway between the group's
                    // edges at 6.0 and 8.0.
                    float val = xIndex * dataSetCount + dataSetCount / 2f + barData.getGroupSpace() / 2f;
                    float[] pts = new float[]{val + xIndex * barData.getGroupSpace(), mYChartMax};

                    transformPointArray(pts);

                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_arrow_down_pie);
                    // Only the transformed x is used; the arrow is always drawn at the top edge of
                    // the canvas, centred on the group.
                    mDrawCanvas.drawBitmap(bitmap, pts[0] - bitmap.getWidth() / 2, 0, mHighlightArrowPaint);

                }
            }
        }
    }


    @Override
    protected void drawHighlights() {

        WaterFallData barData = (WaterFallData) mOriginalData;
        int dataSetCount = mOriginalData.getDataSetCount();
        for(int i = 0; i < mIndicesToHighlight.length; i++){
            int xIndex = mIndicesToHighlight[i].getXIndex();

            for (int j = 0; j < dataSetCount; j++) {

                // get the current dataset here, because data must be manipulated here
                WaterFallDataSet set = (WaterFallDataSet)mCurrentData.getDataSetByIndex(j);


                mHighlightPaint.setColor(set.getHighLightColor());
                mHighlightPaint.setAlpha(set.getHighLightAlpha());
                ArrayList<? extends Entry> vals = set.getYVals();
                // running total of the values before the highlighted one
                float y2 = 0f;
                // Sums the values before the highlighted index, skipping NaN and stopping at the
                // end of the data, so the highlight box starts where the drawn bar starts.
                for(int index=0;index<=xIndex-1&&index<vals.size();index++) {
                    WaterFallEntry e = (WaterFallEntry) vals.get(index);
                    if (!Float.isNaN(e.getVal())) y2+=e.getVal();
                }

                // only high light the data that's in the chart bounds and at least 0 or of index 1 exists
                if (xIndex < mCurrentData.getYValCount() && xIndex >= 0 && xIndex < mDeltaX * mPhaseX / mOriginalData.getDataSetCount()){
                    // calculate the correct x-position
                    WaterFallEntry entry = (WaterFallEntry)getEntryByDataSetIndex(xIndex,j);
                    // Same group layout as drawData: xIndex groups of dataSetCount units and group
                    // spaces, plus half a space of leading margin, plus j for the set's slot.
                    float x = xIndex * dataSetCount + j + barData.getGroupSpace() / 2f + barData.getGroupSpace() * xIndex;
                    float y1 = entry.getVal();
                    // A NaN value is never equal to itself, so missing values get no highlight
                    // box.
                    if (y1 != y1){
                       continue;
                    }

                    // Only entries without a stacked value array get a highlight box.
                    if (entry.getVals() == null) {
                        // The sum bar is highlighted from zero, just as drawData draws it.
                        if (xIndex == set.getEntryCount()-1&&showSum){
                            prepareBar(x,y1,0,set.getBarSpace());
                        }else{
                            prepareBar(x,y1,y2,set.getBarSpace());
                        }

                        // draw the highlight rectangle
                        mDrawCanvas.drawRect(mBarRect,mHighlightPaint);

                    }
                }
            }
        }
    }

    @Override
    protected void drawData() {

        WaterFallData barData = (WaterFallData) mCurrentData;

        ArrayList<? extends DataSet> dataSetArrayList = barData.getDataSets();
        int dataSetCount = barData.getDataSetCount();
        float groupSpace = barData.getGroupSpace();

        for (int j = 0; j < dataSetCount; j++) {
                WaterFallDataSet dataSet = (WaterFallDataSet)dataSetArrayList.get(j);
                ArrayList<? extends Entry> barBuffers = dataSet.getYVals();
                // start and end points of the dashed connector line between bars
                float[] linePts = new float[]{0f,0f,0f,0f,0f};

                float y2=0f;
                for (int i = 0; i < barBuffers.size(); i++) {
                    WaterFallEntry e = (WaterFallEntry) barBuffers.get(i);

                    // When an entry's xIndex equals its position i, this is i*dataSetCount + j +
                    // i*groupSpace + groupSpace/2, the slot that drawHighlights and the touch
                    // lookup expect.
                    float x = e.getXIndex() + (dataSetCount-1) * i + j + i * groupSpace + groupSpace /2f;
                    float y1 = e.getVal();

                    // Missing values are drawn as zero-height bars and add nothing to the running
                    // total.
                    if (y1 != y1) y1 = 0f;
                    // Compares against a float: with phase 1 this picks the last entry; during a
                    // partial phase it matches only when entryCount*mPhaseX is a whole number.
                    if (i == (dataSet.getEntryCount()*mPhaseX) -1 &&showSum){
                        prepareBar(x,y1,0,dataSet.getBarSpace());
                    }else{
                        prepareBar(x,y1,y2,dataSet.getBarSpace());
                    }

                    // The total is advanced only after prepareBar has used the previous total as
                    // this bar's base.
                    y2+=y1;
                    // linePts holds the connector's start x,y, its end x,y, and in slot 4 the
                    // previous bar's right edge. The first bar only seeds these values, taking the
                    // edge where its value ends.
                    if (i==0){
                        linePts[0] = mBarRect.left;
                        linePts[2] = mBarRect.right;
                        linePts[4] = mBarRect.right;
                        if (y1>0) {
                            linePts[1] = mBarRect.top;
                            linePts[3] = mBarRect.top;
                        }else{
                            linePts[1] = mBarRect.bottom;
                            linePts[3] = mBarRect.bottom;
                        }
                    }else{
                        // Each later connector runs from the previous bar's right edge to this
                        // bar's left edge, at this bar's base edge, which equals the previous
                        // running total. For the sum bar it uses the edge where the sum ends.
                        linePts[0] = linePts[4];
                        linePts[2] = mBarRect.left;
                        linePts[4] = mBarRect.right;
                        if (showSum&&i==barBuffers.size()-1){
                            if (y1>0) {
                                linePts[1] = mBarRect.top;
                                linePts[3] = mBarRect.top;
                            }else{
                                linePts[1] = mBarRect.bottom;
                                linePts[3] = mBarRect.bottom;
                            }
                        }else{
                            if (y1>0) {
                                linePts[1] = mBarRect.bottom;
                                linePts[3] = mBarRect.bottom;
                            }else{
                                linePts[1] = mBarRect.top;
                                linePts[3] = mBarRect.top;
                            }
                        }
                    }
                    // The line points are updated before these checks so that slot 4 stays correct
                    // across bars skipped on the left. Later bars lie further right, so the loop
                    // stops at the first bar past the right edge.
                    if (isOffContentRight(mBarRect.left)) {
                        break;
                    }
                    if (isOffContentLeft(mBarRect.right)){
                        continue;
                    }
                    // Colour 0 is for rises and colour 1 for falls; a zero or missing value uses
                    // colour 1.
                    if (y1>0){
                        mRenderPaint.setColor(dataSet.getColor(0));
                    }else{
                        mRenderPaint.setColor(dataSet.getColor(1));
                    }
                    mDrawCanvas.drawRect(mBarRect,mRenderPaint);

                    if (i>0){
                        // A two-point path drawn with the dashed stroke paint; close only returns
                        // to the start point along the same segment.
                        Path path = new Path();
                        path.moveTo(linePts[0],linePts[1]);
                        path.lineTo(linePts[2],linePts[3]);
                        path.close();
                        mDrawCanvas.drawPath(path,mLimitLineInfoPaint);
                    }
                }


        }
    }
    private void prepareBar(float x, float y, float y2,float barSpace){

        // barSpace is split evenly between both sides of the one-unit slot. For y2 = 5 and y = 3
        // the value rect spans 5 to 8; for y = -2 it spans 3 to 5; for y = 0 it has zero height.
        float left = x + barSpace/2f;
        float right = x + 1f - barSpace/2f;
        float top ;
        float bottom ;
        if (y>=0f){
            top = y+y2;
        }else{
            top = y2;
        }
        if (y<=0f){
            bottom = y + y2;
        }else{
            bottom=y2;
        }
        mBarRect.set(left, top, right, bottom);
        transformRectWithPhase(mBarRect);
        // The shadow spans the bar's screen width and the chart height between the top and bottom
        // offsets.
        if (mDrawBarShadow) {
            mBarShadow.set(mBarRect.left, mOffsetTop,
                    mBarRect.right, getHeight()-mOffsetBottom);

        }
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x,float y){

        if (mDataNotSet || mCurrentData == null) {
            Log.e("MCChart", "Can't select by touch. No data set.");
            return null;
        } else {
            float[] pts = new float[] {
                    x, y
            };

            // Undoes the offset, touch and value-to-pixel matrices in that order to turn the touch
            // into chart value coordinates; only x is used afterwards.
            Matrix tmpMatrix = new Matrix();
            mMatrixOffset.invert(tmpMatrix);
            tmpMatrix.mapPoints(pts);

            mMatrixTouch.invert(tmpMatrix);
            tmpMatrix.mapPoints(pts);

            mMatrixValueToPx.invert(tmpMatrix);
            tmpMatrix.mapPoints(pts);

            double xTouchVal =pts[0];

            // check if a value for the touch-point exists
            if (xTouchVal < 0 || xTouchVal > mDeltaX) {
                return null;
            }else {
                if (xTouchVal <0)
                    xTouchVal=0;
                if (xTouchVal>=mDeltaX)
                    xTouchVal=mDeltaX-1;
                int count = mOriginalData.getDataSetCount();
                int valCount = count * mOriginalData.getXValCount();
                WaterFallData barData = (WaterFallData)mCurrentData;
                // rate estimates how many group spaces lie left of the touch. For 2 sets, 5 x
                // values, mDeltaX 14 and touch x 7.0: rate 2.5, space 2.0, xIndex (7-2)/2 = 2, and
                // 5 % 2 gives set 1, whose bar spans 7 to 8. At x 0 the division gives infinity,
                // so rate becomes 0.
                float rate = (float) ((float)valCount / count / (mDeltaX / xTouchVal));
                float space = rate * barData.getGroupSpace();
                int xIndex = (int) ((xTouchVal-space) / count) ;
                // The whole units left after removing the spaces, modulo the set count, pick the
                // bar within the group.
                int dataSetIndex = ((int) (xTouchVal-space))%count;
                float val = getYValueByDataSetIndex(xIndex,dataSetIndex);
                // A NaN y value at that slot means there is nothing to select, so null is
                // returned.
                return dataSetIndex!=-1&&val==val?new Highlight(xIndex,dataSetIndex):null;
            }
        }
    }

    @Override
    protected void drawXLabels(float yOffset) {
        if(mDrawBasicChart){
            mXLabels.setCenterXLabelText(true);
            mXLabels.setAvoidFirstLastClipping(true);
        }
        float[] pos = new float[]{0f,0f};
        WaterFallData barData = (WaterFallData)mCurrentData;
        int dataSetCount = mCurrentData.getDataSetCount();
        int valCount = mCurrentData.getXValCount();

        boolean only1=false;
        if (valCount==1)
            only1=true;
        // Setting the step to valCount-1 makes the loop visit only the first and last labels.
        if (mXLabels.isHideMiddleLabels()&&!only1&&!mCurrentData.isDualXLabel()){
            mXLabels.mXAxisLabelModulus=valCount-1;
        }
        for (int i=0;i< valCount;i+= mXLabels.mXAxisLabelModulus){
            // Label anchor at the start of group i after its half-space margin; when centring is
            // on, it moves half a group right.
            pos[0]=i*dataSetCount+i*barData.getGroupSpace()+barData.getGroupSpace()/2f;

            if (mXLabels.isCenterXLabelsEnabled()) pos[0]+=dataSetCount/2f;

            transformPointArray(pos);
            // skip labels outside the content area
            if (pos[0]<mOffsetLeft||pos[0]>getWidth()-mOffsetRight) continue;
            String label = (String) mCurrentData.getXVals().get(i);

            if (mXLabels.isAvoidFirstLastClippingEnabled()){
                // The last label is pulled left so it ends at the content edge, but only if it is
                // wider than twice the right offset and would run past the view.
                if (i==mCurrentData.getXValCount()-1) {
                    float width = Utils.calcTextWidth(mXLabelPaint,label);
                    if (width>(getOffsetRight()*2)&&pos[0]+width/2f>getWidth())
                        pos[0]=mContentRect.right-width/2f;
                }else if (i==0&&!mDrawBasicChart){
                    // The first label is pushed right by half its width so that it starts at its
                    // anchor when the basic mode is off.
                    float width = Utils.calcTextWidth(mXLabelPaint,label);
                    pos[0]+=width/2f;
                }
            }
            drawXLabelsText(mDrawCanvas,label,pos[0],yOffset,mXLabelPaint);

        }
    }

    /**
     * Left empty, so this chart draws no limit lines of its own.
     */
    @Override
    protected void drawLimitLines() {

    }

    /**
     * Left empty, so no value text is drawn on the bars.
     */
    @Override
    protected void drawValues() {

    }
}
