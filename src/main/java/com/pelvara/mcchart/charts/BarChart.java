package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.pelvara.mcchart.data.BarData;
import com.pelvara.mcchart.data.BarDataSet;
import com.pelvara.mcchart.data.BarEntry;
import com.pelvara.mcchart.data.DataSet;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.PointD;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

/**
 * Column chart: one group of bars per category, one bar per data set (grouped), or one bar of
 * stacked values per category (a stacked BarDataSet of BarEntry values).
 *
 * In x units a group is one unit per bar slot plus the group space; in a MixedChart with another
 * column chart the slots of both charts share each group (see setOtherSetCount).
 */
public class BarChart extends GridBasedChart {

    private final RectF mBarRect = new RectF();

    /** MixedChart pairing: shift of the bars in the group, bar slots of the other chart, its x span */
    private float mDataXOffset = 0f;
    private int mOtherSetCount = 0;
    private float mOtherDeltaX = 0f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * x span: the bar slots of every category plus the group spaces, at least the other column
     * chart's span in a MixedChart.
     */
    @Override
    protected void calcMinMax(boolean fixedValues) {
        super.calcMinMax(fixedValues);
        if (mCurrentData == null) return;

        int maxEntryCount = 0;
        for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {
            maxEntryCount = Math.max(maxEntryCount, mCurrentData.getDataSetByIndex(i).getEntryCount());
        }
        float space = mCurrentData instanceof BarData ? ((BarData) mCurrentData).getGroupSpace() : 0f;

        mDeltaX = mCurrentData.getXValCount() * getSlotCount() + maxEntryCount * space;
        if (mOtherDeltaX > mDeltaX) mDeltaX = mOtherDeltaX;
        if (mDeltaX <= 0f) mDeltaX = 1f;
    }

    private int getSlotCount() {
        return (mCurrentData == null ? 0 : mCurrentData.getDataSetCount()) + mOtherSetCount;
    }

    /** the space between two groups, in x units */
    private float getGroupSpace() {
        int count = mCurrentData == null ? 0 : mCurrentData.getXValCount();
        if (count == 0) return 0f;
        return Math.max(0f, (mDeltaX - count * getSlotCount()) / count);
    }

    private float getGroupWidth() {
        return getSlotCount() + getGroupSpace();
    }

    /** the chart added first in a MixedChart takes the slots after the other chart's bars */
    private float getSetOffset() {
        return mInMixedChart && !mIsLeftInMixed ? mDataXOffset : 0f;
    }

    /** the left edge (x units) of the bar slot of the data set at the category */
    private float getBarX(int xIndex, int dataSetIndex) {
        return xIndex * getGroupWidth() + getGroupSpace() / 2f + getSetOffset() + dataSetIndex;
    }

    /** bars grow from 0, or from the axis end nearest to 0 when 0 is off the axis */
    private float getBarBase() {
        return Math.min(Math.max(0f, mYChartMin), mYChartMax);
    }

    /** the start of the group, or its middle with centred labels */
    @Override
    protected float getXLabelPosition(int index) {
        float start = index * getGroupWidth() + getGroupSpace() / 2f;
        return mXLabels.isCenterXLabelsEnabled() ? start + getSlotCount() / 2f : start;
    }

    @Override
    protected void prepareParentXLabels() {
        super.prepareParentXLabels();
        mChildGroupModulus = getGroupWidth();
    }

    /**
     * Sets mBarRect (pixels) to the bar of the slot at x between the values from and to.
     */
    private void prepareBar(float x, float from, float to, float barSpace) {
        mBarRect.set(x + barSpace / 2f, Math.max(from, to), x + 1f - barSpace / 2f, Math.min(from, to));
        transformRect(mBarRect);
    }

    /** the value grown from base by the y phase */
    private float animate(float base, float value) {
        return base + (value - base) * mPhaseY;
    }

    @Override
    protected void drawData() {
        float base = getBarBase();

        for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {
            DataSet set = mCurrentData.getDataSetByIndex(i);
            if (!(set instanceof BarDataSet)) continue;
            BarDataSet dataSet = (BarDataSet) set;
            ArrayList<BarEntry> entries = dataSet.getYVals();
            int count = (int) (entries.size() * mPhaseX + 0.5f);

            for (int j = 0; j < count; j++) {
                BarEntry e = entries.get(j);
                float x = getBarX(e.getXIndex(), i);
                float[] vals = e.getVals();

                if (vals == null) {
                    if (Float.isNaN(e.getVal())) continue;
                    prepareBar(x, base, animate(base, e.getVal()), dataSet.getBarSpace());
                    if (isOffContentRight(mBarRect.left)) break;
                    if (isOffContentLeft(mBarRect.right)) continue;
                    mRenderPaint.setColor(dataSet.getColor(j));
                    mDrawCanvas.drawRect(mBarRect, mRenderPaint);
                } else {
                    int[] colors = e.getColors();
                    float positive = 0f;
                    float negative = 0f;
                    for (int k = 0; k < vals.length; k++) {
                        float v = vals[k];
                        if (Float.isNaN(v) || v == 0f) continue;
                        if (v > 0f) {
                            prepareBar(x, positive * mPhaseY, (positive + v) * mPhaseY, dataSet.getBarSpace());
                            positive += v;
                        } else {
                            prepareBar(x, negative * mPhaseY, (negative + v) * mPhaseY, dataSet.getBarSpace());
                            negative += v;
                        }
                        if (isOffContentRight(mBarRect.left) || isOffContentLeft(mBarRect.right)) continue;
                        mRenderPaint.setColor(colors != null && k < colors.length ? colors[k] : dataSet.getColor(k));
                        mDrawCanvas.drawRect(mBarRect, mRenderPaint);
                    }
                }
            }
        }
    }

    /**
     * The bars of every data set at the highlighted categories, covered with the highlight colour.
     */
    @Override
    protected void drawHighlights() {
        float base = getBarBase();
        int saveCount = mDrawCanvas.save();
        mDrawCanvas.clipRect(mContentRect);

        for (Highlight h : mIndicesToHighlight) {
            if (h == null) continue;
            int xIndex = h.getXIndex();
            if (xIndex < 0 || xIndex >= mCurrentData.getXValCount() || xIndex > mCurrentData.getXValCount() * mPhaseX) continue;

            for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {
                DataSet set = mCurrentData.getDataSetByIndex(i);
                if (!(set instanceof BarDataSet)) continue;
                BarDataSet dataSet = (BarDataSet) set;
                BarEntry e = dataSet.getEntryForXIndex(xIndex);
                if (e == null || Float.isNaN(e.getVal())) continue;

                float x = getBarX(xIndex, i);
                float[] vals = e.getVals();
                if (vals == null) {
                    prepareBar(x, base, animate(base, e.getVal()), dataSet.getBarSpace());
                } else {
                    float positive = 0f;
                    float negative = 0f;
                    for (float v : vals) {
                        if (Float.isNaN(v)) continue;
                        if (v > 0f) positive += v;
                        else negative += v;
                    }
                    prepareBar(x, negative * mPhaseY, positive * mPhaseY, dataSet.getBarSpace());
                }
                mHighlightPaint.setColor(dataSet.getHighLightColor());
                mHighlightPaint.setAlpha(dataSet.getHighLightAlpha());
                mDrawCanvas.drawRect(mBarRect, mHighlightPaint);
            }
        }
        mDrawCanvas.restoreToCount(saveCount);
    }

    /**
     * The arrow over the highlighted category.
     */
    @Override
    protected void drawAdditional() {
        if (!mDrawHighlightArrow || !valuesToHighlight()) return;

        float[] position = new float[2];
        for (Highlight h : mIndicesToHighlight) {
            if (h == null || h.getXIndex() < 0 || h.getXIndex() >= mCurrentData.getXValCount()) continue;
            position[0] = h.getXIndex() * getGroupWidth() + getGroupSpace() / 2f + getSlotCount() / 2f;
            position[1] = 0f;
            transformPointArray(position);
            drawHighlightArrow(position[0]);
        }
    }

    /**
     * The value over each bar (under it for negative values); for a stack its sum.
     */
    @Override
    protected void drawValues() {
        if (!mDrawYValues || mCurrentData.getYValCount() >= mMaxVisibleCount * mScaleX) return;

        float base = getBarBase();
        float above = Utils.convertDpToPixel(4f);
        float below = Utils.calcTextHeight(mValuePaint, "8") + above;
        float[] position = new float[2];

        for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {
            DataSet set = mCurrentData.getDataSetByIndex(i);
            ArrayList<? extends Entry> entries = set.getYVals();
            int count = (int) (entries.size() * mPhaseX + 0.5f);

            for (int j = 0; j < count; j++) {
                Entry e = entries.get(j);
                float val = e.getVal();
                if (Float.isNaN(val)) continue;

                position[0] = getBarX(e.getXIndex(), i) + 0.5f;
                position[1] = animate(base, val);
                transformPointArray(position);
                if (isOffContentRight(position[0])) break;
                if (isOffContentLeft(position[0])) continue;

                float y = val >= base ? position[1] - above : position[1] + below;
                mDrawCanvas.drawText(getFormattedValue(val), position[0], y, mValuePaint);
            }
        }
    }

    @Override
    protected void drawYZeroLine() {
        drawHorizontalZeroLine();
    }

    /**
     * The top middle of the bar (of the stack) in value space.
     */
    @Override
    protected float[] getMarkerPosition(Entry e, int dataSetIndex) {
        float base = getBarBase();
        float top = e.getVal();
        if (e instanceof BarEntry && ((BarEntry) e).getVals() != null) {
            base = 0f;
            top = 0f;
            for (float v : ((BarEntry) e).getVals()) {
                if (!Float.isNaN(v) && v > 0f) top += v;
            }
        }
        return new float[] { getBarX(e.getXIndex(), dataSetIndex) + 0.5f, animate(base, top) };
    }

    /**
     * The category under x and the data set of the bar slot there (or, over an empty slot, the
     * first data set with a value); null outside the content or the categories.
     */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mDataNotSet || mCurrentData == null || !mContentRect.contains(x, y)) return null;

        float groupWidth = getGroupWidth();
        PointD value = getValuesByTouchPoint(x, y);
        if (groupWidth <= 0f || value.x < 0) return null;

        int xIndex = (int) (value.x / groupWidth);
        if (xIndex >= mCurrentData.getXValCount()) return null;

        int setCount = mCurrentData.getDataSetCount();
        double slot = value.x - xIndex * groupWidth - getGroupSpace() / 2f - getSetOffset();
        int dataSetIndex = (int) Math.min(Math.max(Math.floor(slot), 0), setCount - 1);
        if (!Float.isNaN(getYValueByDataSetIndex(xIndex, dataSetIndex))) {
            return new Highlight(xIndex, dataSetIndex);
        }
        for (int i = 0; i < setCount; i++) {
            if (!Float.isNaN(getYValueByDataSetIndex(xIndex, i))) {
                return new Highlight(xIndex, i);
            }
        }
        return null;
    }

    /**
     * MixedChart: the bar slots one group of this chart takes.
     */
    public float calculateGroupBarWidth() {
        return mCurrentData == null ? 0f : mCurrentData.getDataSetCount();
    }

    /**
     * MixedChart: the shift of the bars in each group, the other chart's group bar width; used by
     * the chart whose bars come second.
     */
    public void setDataXOffset(float offset) {
        mDataXOffset = offset;
        invalidate();
    }

    /**
     * MixedChart: the bar slots of the other column chart, reserved in every group.
     */
    public void setOtherSetCount(int count) {
        mOtherSetCount = count;
        if (!mDataNotSet) {
            prepare();
        }
        invalidate();
    }

    /**
     * MixedChart: the x span of the other column chart; both charts take the larger one, so their
     * groups line up.
     */
    public void reSetmDeltaX(float deltaX) {
        mOtherDeltaX = deltaX;
        if (deltaX > mDeltaX) {
            mDeltaX = deltaX;
            if (!mDataNotSet) {
                prepareParentXLabels();
                onResetOffsets();
            }
        }
        invalidate();
    }
}
