/*
 * Draws one line per LineDataSet, with each point in the middle of its category (x = index + 0.5)
 * and each value grown up from mYChartMin by mPhaseY. drawData sets up the shared mRenderPaint for
 * each set: its colour, its width, an optional shadow and an optional vertical gradient between
 * the set's pixel minimum and maximum. It then hands the set to a cached LineView to draw.
 * Highlights, values and marker positions use the same x + 0.5 and animate() mapping, so they sit
 * on the drawn lines. A touch maps back to a category by truncating its x value.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.pelvara.mcchart.data.DataSet;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.LineDataSet;
import com.pelvara.mcchart.utils.ColorThemeType;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.PointD;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Line chart: each LineDataSet is drawn by a LineView, with its points at the middle of their
 * category (x = index + 0.5, over mDeltaX = the category count).
 *
 * The y animation grows the lines up from the axis minimum (LineView's data scale).
 */
public class LineChart extends GridBasedChart {

    /**
     * Holds one view per data set index, grown by getLineView and reused on every draw.
     */
    private final ArrayList<LineView> mLineViews = new ArrayList<LineView>();

    /** LINE_CHART_DRAW_SHADOW_FLAG of the resource map */
    private boolean mDrawLineShadow = false;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // FILL style is what makes the highlight circles solid.
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setResourcesUsedOnChart(HashMap<String, Object> resources) {
        super.setResourcesUsedOnChart(resources);
        // A missing key or a non-Boolean value leaves the previous flag unchanged.
        if (resources != null && resources.get("LINE_CHART_DRAW_SHADOW_FLAG") instanceof Boolean) {
            mDrawLineShadow = (Boolean) resources.get("LINE_CHART_DRAW_SHADOW_FLAG");
        }
    }

    /** one x unit per category */
    @Override
    protected void calcMinMax(boolean fixedValues) {
        super.calcMinMax(fixedValues);
        if (mCurrentData == null) return;
        // At least 1, so an empty x axis still has a non-zero width. With 5 categories mDeltaX is
        // 5, and the last point sits at 4.5.
        mDeltaX = Math.max(1, mCurrentData.getXValCount());
    }

    /** the value grown up from the axis minimum by the y phase, as LineView draws it */
    private float animate(float value) {
        // With mYChartMin 10, value 50 and a phase of 0.5, this gives 10 + 40 * 0.5 = 30.
        return mYChartMin + (value - mYChartMin) * mPhaseY;
    }

    private LineView getLineView(int index) {
        // Fills the list up to the index, so view i always belongs to data set i, even when
        // earlier sets were skipped.
        while (mLineViews.size() <= index) {
            mLineViews.add(new LineView(getContext()));
        }
        return mLineViews.get(index);
    }

    @Override
    protected void drawData() {
        for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {
            DataSet set = mCurrentData.getDataSetByIndex(i);
            // Skipped sets keep their index, so the view mapping stays aligned.
            if (!(set instanceof LineDataSet) || set.getEntryCount() == 0) continue;
            LineDataSet dataSet = (LineDataSet) set;

            // The paint is shared across sets, so this clears the gradient a previous set may have
            // left.
            mRenderPaint.setShader(null);
            mRenderPaint.setColor(dataSet.getColor(0));
            float width = dataSet.getLineWidth();
            // The basic chart halves the width but keeps at least 1 px. Width 3 gives 1.5, and
            // width 1 stays 1.
            mRenderPaint.setStrokeWidth(mDrawBasicChart ? Math.max(1f, width / 2f) : width);
            if (mDrawLineShadow) {
                // A blur of 3dp, shifted 2dp down, in black at 0x40 alpha (about 25%).
                mRenderPaint.setShadowLayer(Utils.convertDpToPixel(3f), 0f, Utils.convertDpToPixel(2f),
                        Color.argb(0x40, 0, 0, 0));
            } else {
                // Without this, the shadow of an earlier set or frame would stay on the paint.
                mRenderPaint.clearShadowLayer();
            }

            ArrayList<Integer> rangeColors = dataSet.getRangeColors();
            if (rangeColors != null && rangeColors.size() >= 2) {
                // the gradient runs from the first colour at the data minimum to the last at the maximum
                float[] bounds = new float[] { 0f, dataSet.getYMin(), 0f, dataSet.getYMax() };
                transformPointArray(bounds);
                int[] colors = new int[rangeColors.size()];
                for (int k = 0; k < colors.length; k++) {
                    colors[k] = rangeColors.get(k);
                }
                // A flat set maps its minimum and maximum to the same row, so it keeps the plain
                // colour from getColor(0).
                if (bounds[1] != bounds[3]) {
                    // Null positions spread the colours evenly, and CLAMP extends the end colours
                    // beyond the bounds.
                    mRenderPaint.setShader(new LinearGradient(0f, bounds[1], 0f, bounds[3], colors, null,
                            Shader.TileMode.CLAMP));
                }
            }

            LineView lineView = getLineView(i);
            lineView.setData(dataSet);
            lineView.initSource(this, mRenderPaint, mDrawBasicChart, mInMixedChart, mPhaseX, 1f, mYChartMin);
            // Keeps the scale above zero even at the first frame of the animation.
            lineView.setYDataScale(Math.max(mPhaseY, 0.0001f));
            // The line grows from the same minimum that animate() uses for highlights, values and
            // markers.
            lineView.setmYValueMin(mYChartMin);
            lineView.onDraw(mDrawCanvas);
        }
        // Leaves the paint neutral for any later drawing that reuses it.
        mRenderPaint.setShader(null);
        mRenderPaint.clearShadowLayer();
    }

    /**
     * A vertical line through the highlighted category and a dot on each line there.
     */
    @Override
    protected void drawHighlights() {
        int count = mCurrentData.getXValCount();
        float[] position = new float[2];

        for (Highlight h : mIndicesToHighlight) {
            if (h == null) continue;
            int xIndex = h.getXIndex();
            // Skips indices outside the data and those not yet revealed by the x animation. With
            // 10 categories and mPhaseX 0.5, indices above 5 are skipped.
            if (xIndex < 0 || xIndex >= count || xIndex > count * mPhaseX) continue;

            position[0] = xIndex + 0.5f;
            // Only x is used from this point.
            position[1] = mYChartMin;
            transformPointArray(position);
            // Skips categories scrolled or zoomed out of the content.
            if (isOffContentLeft(position[0]) || isOffContentRight(position[0])) continue;

            mHighlightPaint.setColor(mHighlightLineColor);
            mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            mDrawCanvas.drawLine(position[0], mContentRect.top, position[0], mContentRect.bottom, mHighlightPaint);

            for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {
                DataSet set = mCurrentData.getDataSetByIndex(i);
                // A NaN value means the set has no value at this category, so no dot is drawn for
                // it.
                float val = set.getYValForXIndex(xIndex);
                if (Float.isNaN(val)) continue;

                position[0] = xIndex + 0.5f;
                // Animated so that the dot rides on the growing line.
                position[1] = animate(val);
                transformPointArray(position);
                if (isOffContentTop(position[1]) || isOffContentBottom(position[1])) continue;
                drawHighlightPoint(position[0], position[1], set.getColor(0));
            }
        }
    }

    /**
     * A faint halo, a dot in the line colour and a light (dark theme: coloured) centre.
     */
    private void drawHighlightPoint(float x, float y, int color) {
        boolean dark = colorThemeType == ColorThemeType.DARK;

        mHighlightPaint.setColor(dark ? Color.WHITE : color);
        // setColor resets alpha, so the alpha must come after it. 0x26 is about 15% opacity.
        mHighlightPaint.setAlpha(0x26);
        mDrawCanvas.drawCircle(x, y, Utils.convertDpToPixel(8f), mHighlightPaint);

        // Setting the colour again restores its own alpha for the solid dot.
        mHighlightPaint.setColor(dark ? Color.WHITE : color);
        mDrawCanvas.drawCircle(x, y, Utils.convertDpToPixel(4.5f), mHighlightPaint);

        mHighlightPaint.setColor(dark ? color : Color.WHITE);
        mDrawCanvas.drawCircle(x, y, Utils.convertDpToPixel(2.5f), mHighlightPaint);
    }

    /**
     * The arrow over the highlighted category.
     */
    @Override
    protected void drawAdditional() {
        if (!mDrawHighlightArrow || !valuesToHighlight()) return;

        float[] position = new float[2];
        for (Highlight h : mIndicesToHighlight) {
            // Unlike drawHighlights, there is no x-phase check here; the arrow shows as soon as
            // the index exists.
            if (h == null || h.getXIndex() < 0 || h.getXIndex() >= mCurrentData.getXValCount()) continue;
            position[0] = h.getXIndex() + 0.5f;
            // Only the x pixel is passed on, so this y has no effect.
            position[1] = 0f;
            transformPointArray(position);
            drawHighlightArrow(position[0]);
        }
    }

    /**
     * The value over each point.
     */
    @Override
    protected void drawValues() {
        // A larger mScaleX lets more values show. With a maximum of 100 and mScaleX 2, up to 199
        // values are drawn.
        if (!mDrawYValues || mCurrentData.getYValCount() >= mMaxVisibleCount * mScaleX) return;

        float offset = Utils.convertDpToPixel(5f);
        float[] position = new float[2];
        for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {
            ArrayList<? extends Entry> entries = mCurrentData.getDataSetByIndex(i).getYVals();
            // Rounds the count of revealed entries. With 10 entries and mPhaseX 0.25, 2.5 + 0.5
            // gives 3.
            int count = (int) (entries.size() * mPhaseX + 0.5f);
            for (int j = 0; j < count; j++) {
                Entry e = entries.get(j);
                if (Float.isNaN(e.getVal())) continue;

                position[0] = e.getXIndex() + 0.5f;
                position[1] = animate(e.getVal());
                transformPointArray(position);
                // Stops at the first entry right of the content, as later entries of a set in x
                // order lie further right.
                if (isOffContentRight(position[0])) break;
                if (isOffContentLeft(position[0])) continue;
                // The text sits 5dp above the animated point.
                mDrawCanvas.drawText(getFormattedValue(e.getVal()), position[0], position[1] - offset, mValuePaint);
            }
        }
    }

    @Override
    protected void drawYZeroLine() {
        drawHorizontalZeroLine();
    }

    @Override
    protected float[] getMarkerPosition(Entry e, int dataSetIndex) {
        // Gives the marker in data values, on the same spot as the drawn, animated point.
        return new float[] { e.getXIndex() + 0.5f, animate(e.getVal()) };
    }

    /**
     * The category under x and the data set whose value there is closest to y; null outside the
     * content or the categories.
     */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mDataNotSet || mCurrentData == null || !mContentRect.contains(x, y)) return null;

        PointD value = getValuesByTouchPoint(x, y);
        // This is checked before the cast, because (int) -0.5 would be 0 and select the first
        // category.
        if (value.x < 0) return null;
        // Truncation picks the category under the touch. An x of 2.7 gives category 2, whose
        // middle is 2.5.
        int xIndex = (int) value.x;
        if (xIndex >= mCurrentData.getXValCount()) return null;

        // Picks the set whose value is nearest to the touched y; a negative result means none.
        int dataSetIndex = getClosestDataSetIndex(xIndex, (float) value.y);
        return dataSetIndex < 0 ? null : new Highlight(xIndex, dataSetIndex);
    }
}
