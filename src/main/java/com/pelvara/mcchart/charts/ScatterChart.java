/*
 * Draws a two-dimensional scatter or bubble chart on a grid-based chart base, using one data set
 * taken from a ScatterData. prepareMatrix calls calcMinMax, which pads the x and y value ranges.
 * It stores them in mXChartMin/mXChartMax and in the inherited y bounds and deltas. It then builds
 * the value-to-pixel and offset matrices from them. The drawing methods read these ranges and
 * matrices to draw points, value texts, axis labels, limit lines, a sampled trend line and
 * highlight rings onto the shared canvas, so the ranges must be computed before any drawing.
 * Touches are mapped back through the inverted matrices to the nearest entry.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;

import com.pelvara.mcchart.R;
import com.pelvara.mcchart.data.DataSet;
import com.pelvara.mcchart.data.ScatterData;
import com.pelvara.mcchart.data.ScatterDataSet;
import com.pelvara.mcchart.data.ScatterEntry;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.Legend;
import com.pelvara.mcchart.utils.LimitLine;
import com.pelvara.mcchart.utils.PointD;
import com.pelvara.mcchart.utils.TrendLineType;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.mcchart.utils.YLabels;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 二维散点图
 */
public class ScatterChart extends GridBasedChart {

    /**
     * Padded x range in value units. calcMinMax sets it, and the matrices, limit lines, trend
     * line, legend and touch lookup all read it.
     */
    private float mXChartMin = 0.0f;
    private float mXChartMax = 0.0f;
    /**
     * Divisor applied to bubble radii when mDrawBasicChart is set, both when padding the range and
     * when drawing, so a 10 px radius is drawn and padded as 4 px.
     */
    private static final float BASIC_RADIUS_SCALE = 2.5f;
    /**
     * Margin as a percent of the value range. Scatter mode widens the range by 5% in total, half
     * on each side. Bubble mode also gives each side 2.5% before adding bubble radii. For y from 0
     * to 200 the base margin is 5 on each side, giving -5 to 205.
     */
    private static final float CHART_SPACE = 5.0f;
    /**
     * Paint color of the trend line drawn by drawTrendLine. It is parsed once for the class.
     */
    private static int guideLineColor = Color.parseColor("#FFB43B");

    /**
     * x轴文本标签
     **/
    private YLabels mScatterXLabels = new YLabels();

    /**
     * 设置X轴是否以百分比显示
     **/
    protected boolean mXLabelsShowPercentValue = false;

    /**
     * Every constructor applies the same gesture setup: pinch zoom and drag scaling are on. Touch
     * zoom is enabled and then disabled again, so it ends up off.
     */
    public ScatterChart(Context context) {
        super(context);
        setPinchZoom(true);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);
        setTouchZoomEnabled(false);
    }

    /**
     * Same gesture setup as the single-argument constructor, applied after the attribute-based
     * super constructor.
     */
    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPinchZoom(true);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);
        setTouchZoomEnabled(false);
    }

    /**
     * Same gesture setup again, after the style-aware super constructor.
     */
    public ScatterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPinchZoom(true);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);
        setTouchZoomEnabled(false);
    }

    /**
     * 设置是否将X轴显示为百分比的形式
     */
    public void enableXLabelShowPercentValue(boolean enabled) {
        // drawXLabels reads this flag for x-axis labels, and drawLimitLineLabels reads it for
        // vertical limit lines. When it is set, an entry is multiplied by 100 and given a "%"
        // suffix, so 0.25 is formatted from 25.
        this.mXLabelsShowPercentValue = enabled;
    }

    /**
     * Returns the live label object rather than a copy made here. Changes to label count,
     * typeface, size or formatter made through it take effect on the next
     * prepareXLabels/drawXLabels pass.
     */
    public YLabels getScatterXLabels() {
        return mScatterXLabels;
    }

    @Override
    public void setResourcesUsedOnChart(HashMap<String, Object> resourcesUsedOnChart) {
        // The base class handles its own resources first. Only the x-label text color is taken
        // here.
        super.setResourcesUsedOnChart(resourcesUsedOnChart);
        // The color comes from the map key LABEL_TEXT_COLOR, with the parsed default passed in for
        // when no value is found. A null map leaves the current color unchanged.
        if (resourcesUsedOnChart != null) {
            int labelsColor = getColorFromResMap(resourcesUsedOnChart, "LABEL_TEXT_COLOR",
                    Color.parseColor("#61000000"));
            mScatterXLabels.setTextColor(labelsColor);
        }
    }

    @Override
    protected void init() {
        super.init();
        // Pixel margins around the content area. The wider left margin holds the y labels. The
        // wider bottom margin holds the x labels and the x-axis name that drawLegend places 30dp
        // below the axis. prepareMatrix and onResetOffsets subtract these margins from the view
        // size.
        mOffsetLeft = Utils.convertDpToPixel(44);
        mOffsetTop = Utils.convertDpToPixel(16);
        mOffsetRight = Utils.convertDpToPixel(16);
        mOffsetBottom = Utils.convertDpToPixel(40);
    }

    @Override
    public void setDrawBasicChart(boolean drawBasicChart) {
        super.setDrawBasicChart(drawBasicChart);
        if (drawBasicChart) {
            // Basic chart mode shrinks only the top and bottom margins. Turning the mode off again
            // does not restore the values set in init.
            mOffsetTop = Utils.convertDpToPixel(6);
            mOffsetBottom = Utils.convertDpToPixel(32);
        }
    }

    /**
     * the available scatter shape
     */
    public static ScatterShape[] getAllPossibleShapes() {
        // Lists four of the five enum values. CUSTOM is left out because it needs a path supplied
        // by the data set.
        return new ScatterShape[]{
                ScatterShape.SQUARE,
                ScatterShape.CIRCLE,
                ScatterShape.TRIANGLE,
                ScatterShape.CROSS,
        };
    }

    @Override
    protected void prepareXLabels() {

        // get values of max and min
        PointD p_min = getValuesByTouchPoint(mContentRect.left, mContentRect.bottom);
        // The left-bottom and right-bottom corners of the content rectangle are turned back into
        // values, so the labels follow the currently visible x span.
        PointD p_max = getValuesByTouchPoint(mContentRect.right, mContentRect.bottom);

        float first = (float) p_min.x;
        float last = (float) p_max.x;

        int mLabelCount = mScatterXLabels.getLabelCount();

        double range = last - first;

        // With no labels requested, or an empty or inverted span, the entries are cleared and
        // mEntryCount is 0, so drawXLabels draws nothing.
        if (mLabelCount == 0 || range <= 0) {
            mScatterXLabels.mEntries = new float[]{};
            mScatterXLabels.mEntryCount = 0;
            return;
        }

        // Find out how much spacing (in value space) between axis values
        double rawInterval = range / mLabelCount;
        // The raw spacing is span divided by label count. For a span of 0 to 37 and 5 labels that
        // is 7.4, which is then rounded by Utils.roundToNextSignificant.
        double interval = Utils.roundToNextSignificant(rawInterval);

        // Normalize interval
        double intervalMagnitude = Math.pow(10, (int) Math.floor(Math.log10(interval)));
        // Leading digit of the rounded interval. If the interval is 7, the magnitude is 1 and the
        // digit is 7. Since that is above 5 the interval becomes 10, which yields labels 0, 10,
        // 20, 30 for the span 0 to 37.
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or 90
            interval = 10 * intervalMagnitude;
        }

        // The first label is the smallest multiple of the interval that is at or above the left
        // edge. The last is the largest multiple at or below the right edge, so every label lies
        // inside the span.
        double firstLabel = Math.ceil(first / interval) * interval;
        double lastLabel = Utils.nextUp(Math.floor(last / interval) * interval);

        double f;
        int i;
        int n = 0;

        // This first pass only counts the labels, so the array can be sized before it is filled.
        for (f = firstLabel; f <= lastLabel; f += interval) {
            ++n;
        }

        mScatterXLabels.mEntryCount = n;

        // The array is only ever grown and keeps stale values past mEntryCount. Readers must bound
        // their loops by mEntryCount, not mEntries.length.
        if (mScatterXLabels.mEntries.length < n) {
            mScatterXLabels.mEntries = new float[n];
        }

        for (f = firstLabel, i = 0; i < n; f += interval, ++i) {
            // The float comparison is true for both 0.0 and -0.0, so a negative zero from
            // accumulation is stored as plain 0 and never prints as "-0".
            mScatterXLabels.mEntries[i] = ((float) f == 0.0f ? 0.0f : (float) f);
        }

        if (interval < 1) {
            // Decimal places follow the interval's magnitude. An interval of 0.05 gives ceil(1.30)
            // = 2, and any interval of 1 or more gives 0.
            mScatterXLabels.mDecimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            mScatterXLabels.mDecimals = 0;
        }

    }

    @Override
    protected void prepareMatrix() {
        // Without data there are no ranges, and the matrices keep whatever they held before.
        if (mDataNotSet) {
            return;
        }
        boolean isFixedYValues = mFixedYValues;
        // Must run before the scales are computed, because it sets mXChartMin, mYChartMin, mDeltaX
        // and mDeltaY, which the lines below divide by.
        calcMinMax(isFixedYValues);
        // Pixels per value unit. With 340 px of content width and mDeltaX = 34, scaleX is 10, so a
        // value 3 above mXChartMin lands 30 px right of the left margin.
        float scaleX = (getWidth() - mOffsetLeft - mOffsetRight) / mDeltaX;
        float scaleY = (getHeight() - mOffsetBottom - mOffsetTop) / mDeltaY;

        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-mXChartMin, -mYChartMin);
        // Translating by the minimum first puts the padded minimum at the origin. The negative y
        // scale makes larger values map to smaller screen y, so they are drawn higher.
        mMatrixValueToPx.postScale(scaleX, -scaleY);

        mMatrixOffset.reset();

        // The offset matrix moves the origin to the bottom-left corner of the content area.
        // Combined with the value matrix, mYChartMin lands on the bottom margin line.
        mMatrixOffset.postTranslate(mOffsetLeft, getHeight() - mOffsetBottom);
        Log.i("MCChart", "Matrices prepared.");
    }

    @Override
    protected void calcMinMax(boolean fixedValues) {
        // Scatter ranges never start at zero, whatever the base class would choose.
        this.mStartAtZero = false;
        // calculate the chart min and Max values
        if (fixedValues) {
            // In fixed mode each bound comes from the user-defined value unless its disabled flag
            // is set, in which case the data's own extreme is used. Each side is chosen
            // independently.
            if (!mCurrentData.getYMinUDDisabled()) {
                mYChartMin = mCurrentData.getYMinUD();
            } else {
                mYChartMin = mCurrentData.getYMin();
            }
            if (!mCurrentData.getYMaxUDDisabled()) {
                mYChartMax = mCurrentData.getYMaxUD();
            } else {
                mYChartMax = mCurrentData.getYMax();
            }
        } else {
            mYChartMax = mCurrentData.getYMax();
            mYChartMin = mCurrentData.getYMin();
        }

        // When both y bounds are within 1e-6 of zero, the range is replaced by -1 to 1 so the
        // deltas and scales are non-zero.
        if (Math.abs(mYChartMin) < 1e-6 && Math.abs(mYChartMax) < 1e-6) {
            mYChartMax = 1.0F;
            mYChartMin = -1.0F;
            mStartAtZero = false;
        }

        // calculate the chart min and Max values
        mXChartMin = ((ScatterData) mCurrentData).getXMin();
        mXChartMax = ((ScatterData) mCurrentData).getXMax();
        // The x bounds use an exact zero test. Only an all-zero x range is replaced by -1 to 1,
        // and any other degenerate range is widened by the padding step.
        if (mXChartMin == 0 && mXChartMax == 0) {
            mXChartMin = -1.0F;
            mXChartMax = 1.0F;
        }
        // Bubble data gets radius-aware padding, and plain scatter data gets the simpler
        // percentage margin. Both set mDeltaX and mDeltaY.
        boolean needAreas = ((ScatterData) mCurrentData).getIsBubbleChart();
        if (needAreas) {
            calcBubbleMinMax(fixedValues);
        } else {
            calcScatterMinMax(fixedValues);
        }
    }

    private void calcBubbleMinMax(boolean isFixedYValues) {
        float bubblePaddingTop = 0.0f;
        float bubblePaddingBottom = 0.0f;
        float bubblePaddingLeft = 0.0f;
        float bubblePaddingRight = 0.0f;
        // When all y values are equal, the margin is 2.5% of |max| on each side. For 100 that is
        // 2.5, giving 97.5 to 102.5. Otherwise each side gets 2.5% of the range.
        if (Utils.isEqual(mYChartMax, mYChartMin)) {
            // in case all values are equal
            bubblePaddingTop = Math.abs(mYChartMax / 100.0F * (CHART_SPACE / 2));
            bubblePaddingBottom = Math.abs(mYChartMax / 100.0F * (CHART_SPACE / 2));
        } else {
            bubblePaddingTop = Math.abs((mYChartMax - mYChartMin) / 100.0F * CHART_SPACE / 2);
            bubblePaddingBottom = Math.abs((mYChartMax - mYChartMin) / 100.0F * CHART_SPACE / 2);
        }

        // Same rule for x: 2.5% of |max| per side when all x values are equal, otherwise 2.5% of
        // the x range per side.
        if (Utils.isEqual(mXChartMax, mXChartMin)) {
            // in case all values are equal
            bubblePaddingLeft = Math.abs(mXChartMax / 100.0F * (CHART_SPACE / 2));
            bubblePaddingRight = Math.abs(mXChartMax / 100.0F * (CHART_SPACE / 2));
        } else {
            bubblePaddingLeft = Math.abs((mXChartMax - mXChartMin) / 100.0F * CHART_SPACE / 2);
            bubblePaddingRight = Math.abs((mXChartMax - mXChartMin) / 100.0F * CHART_SPACE / 2);
        }

        // Radius padding is added only when the y bounds are not fixed. In fixed mode the base
        // margins above are all that is applied.
        if (!isFixedYValues) {
            float[] radiusArray = ((ScatterData) mCurrentData).getBubbleSizes();
            float width = this.getWidth();
            float height = this.getHeight();
            // Before layout the width is 0, and the method returns here. The bounds are then left
            // unpadded and mDeltaX/mDeltaY keep their previous values until a later pass.
            if (width == 0f) return;
            width = width - mOffsetLeft - mOffsetRight;
            height = height - mOffsetBottom - mOffsetTop;
            float xAxisValue = Math.abs(mXChartMax - mXChartMin);
            float yAxisValue = Math.abs(mYChartMax - mYChartMin);
            // Value units per pixel on each axis. It converts a bubble radius given in pixels into
            // value space. For example, a range of 100 over 500 px gives 0.2 units per px.
            float xRadius = xAxisValue / width;
            float yRadius = yAxisValue / height;
            float[] pointXArray;
            float[] pointYArray;
            ArrayList<? extends DataSet> dataSets = ((ScatterData) mCurrentData).getDataSets();
            ArrayList<ScatterEntry> scatterEntries = new ArrayList<ScatterEntry>();
            // Only a chart with exactly one data set gets per-bubble padding. Otherwise the entry
            // list stays empty and the scan loops do not run.
            if (dataSets.size() == 1) {
                ScatterDataSet dataSet = (ScatterDataSet) dataSets.get(0);
                scatterEntries = dataSet.getScatterEntries();
            }

            pointXArray = new float[scatterEntries.size()];
            pointYArray = new float[scatterEntries.size()];
            // Copies the coordinates so that index j lines up with radiusArray[j]. The bubble
            // sizes must therefore have at least as many elements as there are entries.
            for (int j = 0; j < scatterEntries.size(); j++) {
                pointXArray[j] = scatterEntries.get(j).getXVal();
                pointYArray[j] = scatterEntries.get(j).getYVal();
            }
            // Each index tracks the entry whose bubble edge reaches furthest in one direction. All
            // four start at entry 0.
            int maxXLocation = 0;
            int minXLocation = 0;
            int maxYLocation = 0;
            int minYLocation = 0;
            // Basic chart mode uses radii divided by BASIC_RADIUS_SCALE, matching the smaller
            // bubbles drawData paints in that mode.
            if (mDrawBasicChart) {
                for (int i = 0; i < pointXArray.length; i++) {
                    float diffX = pointXArray[i] - radiusArray[i] / BASIC_RADIUS_SCALE * xRadius;
                    float diffY = pointYArray[i] - radiusArray[i] / BASIC_RADIUS_SCALE * yRadius;
                    float sumX = pointXArray[i] + radiusArray[i] / BASIC_RADIUS_SCALE * xRadius;
                    float sumY = pointYArray[i] + radiusArray[i] / BASIC_RADIUS_SCALE * yRadius;

                    // The comparison uses each bubble's edge (centre minus or plus its radius in
                    // value units), not its centre. A large bubble near the edge can win over a
                    // small one that sits further out.
                    if (diffX < pointXArray[minXLocation] - radiusArray[minXLocation] / BASIC_RADIUS_SCALE * xRadius) {
                        minXLocation = i;
                    }
                    if (sumX > pointXArray[maxXLocation] + radiusArray[maxXLocation] / BASIC_RADIUS_SCALE * xRadius) {
                        maxXLocation = i;
                    }
                    if (diffY < pointYArray[minYLocation] - radiusArray[minYLocation] / BASIC_RADIUS_SCALE * yRadius) {
                        minYLocation = i;
                    }
                    if (sumY > pointYArray[maxYLocation] + radiusArray[maxYLocation] / BASIC_RADIUS_SCALE * yRadius) {
                        maxYLocation = i;
                    }
                }
                // The pixel room is reduced by the two outermost radii and the units per pixel are
                // recomputed, so the added padding matches the final, narrower scale. With 500 px,
                // edge radii 20 and 30 px, and a range of 100, the width becomes 450 and the left
                // padding grows by 20 × 0.222 ≈ 4.44.
                height = height - radiusArray[maxYLocation] / BASIC_RADIUS_SCALE - radiusArray[minYLocation] / BASIC_RADIUS_SCALE;
                width = width - radiusArray[minXLocation] / BASIC_RADIUS_SCALE - radiusArray[maxXLocation] / BASIC_RADIUS_SCALE;
                xAxisValue = Math.abs(mXChartMax - mXChartMin);
                yAxisValue = Math.abs(mYChartMax - mYChartMin);
                xRadius = xAxisValue / width;
                yRadius = yAxisValue / height;

                // Each side grows by its outermost bubble's radius in value units, so that
                // bubble's edge stays inside the content area.
                bubblePaddingLeft += radiusArray[minXLocation] / BASIC_RADIUS_SCALE * xRadius;
                bubblePaddingRight += radiusArray[maxXLocation] / BASIC_RADIUS_SCALE * xRadius;
                bubblePaddingBottom += radiusArray[minYLocation] / BASIC_RADIUS_SCALE * yRadius;
                bubblePaddingTop += radiusArray[maxYLocation] / BASIC_RADIUS_SCALE * yRadius;
            } else {
                // Same edge search with the full radii used as drawn outside basic mode.
                for (int i = 0; i < pointXArray.length; i++) {
                    float diffX = pointXArray[i] - radiusArray[i] * xRadius;
                    float diffY = pointYArray[i] - radiusArray[i] * yRadius;
                    float sumX = pointXArray[i] + radiusArray[i]  * xRadius;
                    float sumY = pointYArray[i] + radiusArray[i] * yRadius;

                    if (diffX < pointXArray[minXLocation] - radiusArray[minXLocation] * xRadius) {
                        minXLocation = i;
                    }
                    if (sumX > pointXArray[maxXLocation] + radiusArray[maxXLocation] * xRadius) {
                        maxXLocation = i;
                    }
                    if (diffY < pointYArray[minYLocation] - radiusArray[minYLocation] * yRadius) {
                        minYLocation = i;
                    }
                    if (sumY > pointYArray[maxYLocation] + radiusArray[maxYLocation] * yRadius) {
                        maxYLocation = i;
                    }
                }
                // The full radii are removed from the pixel room before the scale is recomputed,
                // as in the basic branch.
                height = height - radiusArray[maxYLocation] - radiusArray[minYLocation];
                width = width - radiusArray[minXLocation] - radiusArray[maxXLocation];
                xAxisValue = Math.abs(mXChartMax - mXChartMin);
                yAxisValue = Math.abs(mYChartMax - mYChartMin);
                xRadius = xAxisValue / width;
                yRadius = yAxisValue / height;

                bubblePaddingLeft +=  radiusArray[minXLocation]  * xRadius;
                bubblePaddingRight += radiusArray[maxXLocation] * xRadius;
                bubblePaddingBottom += radiusArray[minYLocation] * yRadius;
                bubblePaddingTop += radiusArray[maxYLocation] * yRadius;
            }

        }

        // The final bounds and deltas are written here. They include both the percentage margin
        // and any bubble radius padding.
        mYChartMin = mYChartMin - bubblePaddingBottom;
        mYChartMax = mYChartMax + bubblePaddingTop;
        mDeltaY = Math.abs(mYChartMax - mYChartMin);

        mXChartMin = mXChartMin - bubblePaddingLeft;
        mXChartMax = mXChartMax + bubblePaddingRight;
        mDeltaX = Math.abs(mXChartMax - mXChartMin);
    }

    private void calcScatterMinMax(boolean isFixedYValues) {
        float yPadding;
        // When all y values are equal, the margin is 5% of |max|; otherwise it is 5% of the range.
        // Half of it goes on each side.
        if (Utils.isEqual(mYChartMax, mYChartMin)) {
            // in case all values are equal
            yPadding = Math.abs((mYChartMax / 100.0F) * CHART_SPACE);
        } else {
            yPadding = Math.abs(((mYChartMax - mYChartMin) / 100.0F) * CHART_SPACE);
        }
        if (mDrawBasicChart) {
            // Basic chart mode triples only the y margin. For y from 20 to 120 the margin becomes
            // 15, giving 12.5 to 127.5.
            yPadding *= 3;
        }
        mYChartMin = mYChartMin - yPadding / 2.0f;
        mYChartMax = mYChartMax + yPadding / 2.0f;
        mDeltaY = Math.abs(mYChartMax - mYChartMin);

        float xPadding;
        // The x margin follows the same equal-values rule and is never tripled.
        if (Utils.isEqual(mXChartMax, mXChartMin)) {
            // in case all values are equal
            xPadding = Math.abs((mXChartMax / 100.0F) * CHART_SPACE);
        } else {
            xPadding = Math.abs(((mXChartMax - mXChartMin) / 100.0F) * CHART_SPACE);
        }
        mXChartMin = mXChartMin - xPadding / 2.0f;
        mXChartMax = mXChartMax + xPadding / 2.0f;
        mDeltaX = Math.abs(mXChartMax - mXChartMin);
    }

    @Override
    protected void drawData() {
        ScatterData data = (ScatterData) mCurrentData;
        ArrayList<? extends DataSet> dataSets = data.getDataSets();
        ScatterDataSet dataSet = null;
        ArrayList<ScatterEntry> scatterEntries = null;
        // Only a single data set is drawn. With none or several, the method returns before the
        // points and highlights.
        if (dataSets.size() == 1) {
            dataSet = (ScatterDataSet) dataSets.get(0);
            scatterEntries = dataSet.getScatterEntries();
        } else {
            return;
        }

        // Half the configured size, so the size works as a half-width around the point centre.
        // Basic mode halves it again, so a size of 16 gives 4.
        float shapeSize = dataSet.getScatterShapeSize() / 2f;
        if (mDrawBasicChart) {
            shapeSize /= 2;
        }
        // Pixel positions come interleaved as x,y pairs, so pair k sits at indices 2k and 2k+1.
        float[] valuePointsForScatter = generateTransformedValuesScatter(scatterEntries);
        ScatterShape shape = dataSet.getScatterShape();
        float[] radiusArray = data.getBubbleSizes();
        // Scaling the bound by mPhaseX draws only the leading fraction of points during animation.
        // With 10 points (20 floats) and phase 0.5, indices 0 to 8 are drawn, which is the first 5
        // points.
        for (int i = 0; i < valuePointsForScatter.length * mPhaseX; i += 2) {
            // 设置颜色
            mRenderPaint.setColor(dataSet.getColor(i / 2));
            if (data.getIsBubbleChart()) {
                // Bubble mode replaces the shared size with each point's own radius from
                // getBubbleSizes, divided by BASIC_RADIUS_SCALE in basic mode.
                shapeSize = radiusArray[i / 2];
                if (mDrawBasicChart) {
                    shapeSize /= BASIC_RADIUS_SCALE;
                }
            }
            // 绘制正方形
            if (shape == ScatterShape.SQUARE) {
                mDrawCanvas.drawRect(
                        valuePointsForScatter[i] - shapeSize,
                        valuePointsForScatter[i + 1] - shapeSize,
                        valuePointsForScatter[i] + shapeSize,
                        valuePointsForScatter[i + 1] + shapeSize,
                        mRenderPaint);
            } else if (shape == ScatterShape.CIRCLE) {
                // 绘制圆形
                mRenderPaint.setColor(dataSet.getColor(i / 2));
                // The circle is drawn twice: first an opaque 2 px outline, then a fill at alpha
                // 127 over the same area. The paint is left in FILL style for later points.
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(2);
                mRenderPaint.setAlpha(255);
                mDrawCanvas.drawCircle(valuePointsForScatter[i], valuePointsForScatter[i + 1], shapeSize, mRenderPaint);
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setAlpha(127);
                mDrawCanvas.drawCircle(valuePointsForScatter[i], valuePointsForScatter[i + 1], shapeSize, mRenderPaint);
            } else if (shape == ScatterShape.CROSS) {
                mDrawCanvas.drawLine(
                        valuePointsForScatter[i] - shapeSize,
                        valuePointsForScatter[i + 1],
                        valuePointsForScatter[i] + shapeSize,
                        valuePointsForScatter[i + 1],
                        mRenderPaint);
                mDrawCanvas.drawLine(
                        valuePointsForScatter[i],
                        valuePointsForScatter[i + 1] - shapeSize,
                        valuePointsForScatter[i],
                        valuePointsForScatter[i + 1] + shapeSize,
                        mRenderPaint);
            }
            // 绘制三角形
            else if (shape == ScatterShape.TRIANGLE) {
                Path p = new Path();
                // The apex is shapeSize above the point, because screen y grows downward. The base
                // corners are shapeSize below and to each side.
                p.moveTo(valuePointsForScatter[i], valuePointsForScatter[i + 1] - shapeSize);
                p.lineTo(valuePointsForScatter[i] + shapeSize, valuePointsForScatter[i + 1] + shapeSize);
                p.lineTo(valuePointsForScatter[i] - shapeSize, valuePointsForScatter[i + 1] + shapeSize);
                p.close();
                mDrawCanvas.drawPath(p, mRenderPaint);
            } else if (shape == ScatterShape.CUSTOM) {
                Path customPath = dataSet.getCustomScatterShape();
                if (customPath == null) {
                    // A missing custom path ends drawData entirely, so the highlight rings below
                    // are skipped as well.
                    return;
                }
                // The copy keeps transformPath from changing the path object held by the data set,
                // which would otherwise be transformed again on every point and frame.
                customPath = new Path(customPath);
                // transform the coordinates
                transformPath(customPath);
                mDrawCanvas.drawPath(customPath, mRenderPaint);
            }
        }
        if (valuesToHighlight()) {
            for (int i = 0; i < mIndicesToHighlight.length; i++) {
                // Index 0 is the only set, because the early return above rejects any other count.
                ScatterDataSet set = (ScatterDataSet) data.getDataSets().get(0);
                int highlightColor = set.getHighlightColor(i);
                mHighlightPaint.setColor(highlightColor);
                // The highlight's x index is used both as a position in the color list and as a
                // point pair index, so x indices are assumed to match entry positions.
                int index = mIndicesToHighlight[i].getXIndex();
                int color = set.getColor(index);
                int innercolor = Color.WHITE;
                int outerColor = color;
                // DARK swaps the ring colors to a colored centre with a white outline. LIGHT, the
                // default here, gives a white centre with a colored outline.
                switch (colorThemeType) {
                    case DARK:
                        innercolor = color;
                        outerColor = Color.WHITE;
                        break;
                    case LIGHT:
                        innercolor = Color.WHITE;
                        outerColor = color;
                }

                // With bubble sizes present, the halo is a 6dp stroke centred 3dp outside the
                // bubble's raw radius at alpha 51 (255/5).
                if (radiusArray != null && radiusArray.length > 0) {
                    shapeSize = radiusArray[index];
                    mHighlightPaint.setStyle(Paint.Style.STROKE);
                    mHighlightPaint.setColor(color);
                    mHighlightPaint.setAlpha(255 / 5);
                    mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(6));
                    mDrawCanvas.drawCircle(valuePointsForScatter[index * 2], valuePointsForScatter[index * 2 + 1],
                            shapeSize + Utils.convertDpToPixel(6) / 2, mHighlightPaint);
                } else {
                    mHighlightPaint.setStyle(Paint.Style.STROKE);
                    // Without bubble sizes, the last shapeSize from the loop is used. For a size
                    // of 8 the halo is a 4 px stroke at radius 10, covering 8 to 12 px from the
                    // centre.
                    mHighlightPaint.setStrokeWidth(shapeSize * 0.5f);
                    mHighlightPaint.setColor(color);
                    mHighlightPaint.setAlpha(255 / 5);
                    mDrawCanvas.drawCircle(valuePointsForScatter[index * 2], valuePointsForScatter[index * 2 + 1],
                            shapeSize * 1.25f, mHighlightPaint);
                }

                // A filled centre at alpha 229 is then drawn over the point, and a 1dp opaque ring
                // at the same radius on top of it.
                mHighlightPaint.setStyle(Paint.Style.FILL);
                mHighlightPaint.setColor(innercolor);
                mHighlightPaint.setAlpha(229);
                mDrawCanvas.drawCircle(valuePointsForScatter[index * 2], valuePointsForScatter[index * 2 + 1],
                        shapeSize, mHighlightPaint);

                mHighlightPaint.setColor(outerColor);
                mHighlightPaint.setStyle(Paint.Style.STROKE);
                mHighlightPaint.setAlpha(255);
                mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(1));
                mDrawCanvas.drawCircle(valuePointsForScatter[index * 2], valuePointsForScatter[index * 2 + 1],
                        shapeSize, mHighlightPaint);
            }
        }
    }

    /**
     * 生成散点数据
     */
    protected float[] generateTransformedValuesScatter(ArrayList<ScatterEntry> scatterEntries) {

        // Raw values are multiplied by the animation phases before mapping, so during animation
        // the points move outward from value 0 toward their targets.
        float phaseY = mPhaseY;
        float phaseX = mPhaseX;
        float[] valuePointsForScatter = new float[scatterEntries.size() * 2];
        for (int j = 0; j < valuePointsForScatter.length; j += 2) {
            // Entries (2,5) and (4,1) produce [2,5,4,1] before transformPointArray turns them into
            // pixels in place.
            valuePointsForScatter[j] = scatterEntries.get(j / 2).getXVal() * phaseX;
            valuePointsForScatter[j + 1] = scatterEntries.get(j / 2).getYVal() * phaseY;
        }

        this.transformPointArray(valuePointsForScatter);
        return valuePointsForScatter;

    }

    @Override
    protected void drawValues() {
        ScatterData scatterData = (ScatterData) mCurrentData;
        // if values are drawn
        if (!mDrawYValues || scatterData.getPointCount() >= mMaxVisibleCount * mScaleX) {
            return;
        }

        ArrayList<? extends DataSet> dataSets = scatterData.getDataSets();
        ArrayList<ScatterEntry> scartterEntries = null;
        ScatterDataSet dataSet = null;
        // The single-set rule from drawData applies here as well.
        if (dataSets.size() == 1) {
            dataSet = (ScatterDataSet) dataSets.get(0);
            scartterEntries = dataSet.getScatterEntries();
        } else {
            return;
        }

        float[] pointsForArae = generateTransformedValuesScatter(scartterEntries);

        // The full shape size, not the halved one used in drawData, sets how far above the point
        // the text baseline sits.
        float size = dataSet.getScatterShapeSize();

        // 散点图画一维数据值
        for (int j = 0; j < pointsForArae.length * mPhaseX; j += 2) {

            // The loop stops at the first point past the right edge. Points later in list order
            // are not labeled even if they lie inside the view.
            if (isOffContentRight(pointsForArae[j]))
                break;

            // Points beyond the left, top or bottom edge are skipped one at a time, without ending
            // the loop.
            if (isOffContentLeft(pointsForArae[j]) || isOffContentTop(pointsForArae[j + 1])
                    || isOffContentBottom(pointsForArae[j + 1]))
                continue;

            // Only the y value is printed, formatted by mFormatValue, with the unit appended when
            // mDrawUnitInChart is set.
            float val = scartterEntries.get(j / 2).getYVal();

            if (mDrawUnitInChart) {
                mDrawCanvas.drawText(mFormatValue.format(val) + mUnit,
                        pointsForArae[j], pointsForArae[j + 1] - size, mValuePaint);
            } else {
                mDrawCanvas.drawText(mFormatValue.format(val), pointsForArae[j], pointsForArae[j + 1] - size,
                        mValuePaint);
            }
        }
    }

    /**
     * 二维散点图预准备
     */
    @Override
    public void prepareLegend() {
        // Builds two legend entries from the first data set of the original data: the y-axis name,
        // then the x-axis name. Both use the marker value -2. drawLegend reads index 1, so it
        // needs both entries present.
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // get the legend labels
        if (mOriginalData.getDataSetCount() > 0) {
            ScatterDataSet dataSet = (ScatterDataSet) mOriginalData.getDataSetByIndex(0);
            colors.add(-2);
            colors.add(-2);
            labels.add(dataSet.getYLabel());
            labels.add(dataSet.getXLabel());
        }

        Legend legend = new Legend(colors, labels);
        // The legend side follows isRightAxis.
        if (isRightAxis) {
            legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        } else {
            legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
        }
        // apply is called on the new legend with the old one, before the old legend is replaced,
        // so a rebuilt legend can take on the earlier legend's settings.
        if (mLegend != null) {
            legend.apply(mLegend);
        }
        mLegend = legend;
    }

    @Override
    protected void drawLegend() {
        // The base legend is drawn first. The x-axis name is then added under the axis.
        super.drawLegend();

        // 绘制X轴对应名称
        float[] coordXYLabelsX = new float[]{(mXChartMin + mXChartMax) / 2, mYChartMin};
        transformPointArrayWithoutTouch(coordXYLabelsX);
        float labelWidth = Utils.calcTextWidth(mLegendLabelPaint, mLegend.getLegendLabels()[1]) / 2;
        float y = Utils.convertDpToPixel(30);
        Path path = new Path();
        // A horizontal path as long as the text, centred on the anchor and 30dp below it.
        // drawTextOnPath lays the x-axis name along it.
        path.moveTo(coordXYLabelsX[0] - labelWidth, coordXYLabelsX[1] + y);
        path.lineTo(coordXYLabelsX[0] + labelWidth, coordXYLabelsX[1] + y);
        path.close();
        mDrawCanvas.drawTextOnPath(mLegend.getLegendLabels()[1], path, 0, 0, mLegendLabelPaint);
    }

    /**
     * Highlights are drawn at the end of drawData, so this override draws nothing.
     */
    @Override
    protected void drawHighlights() {
    }

    @Override
    protected void drawAdditional() {

    }

    @Override
    protected void drawLimitLines() {
        // The trend line is drawn first, even when there are no limit lines or they are switched
        // off.
        drawTrendLine();
        ArrayList<LimitLine> actualLimitLines = ((ScatterData) mCurrentData).getLimitLines();
        if (actualLimitLines == null || !mDrawLimitLines) {
            return;
        }
        float[] pts = new float[]{0, 0, 0, 0};
        float[] offsets = new float[]{0, 0, 0, 0};
        for (int i = 0; i < actualLimitLines.size(); i++) {
            LimitLine l = actualLimitLines.get(i);
            float currentLimit = l.getLimit();
            if (l.isVerticalLine()) { //画垂直动态线，x轴值
                // A vertical line is checked against the x range and a horizontal one against the
                // y range. Lines outside the padded range are skipped.
                if (currentLimit > mXChartMax || currentLimit < mXChartMin) {
                    continue;
                }
            } else {
                if (currentLimit > mYChartMax || currentLimit < mYChartMin) {
                    continue;
                }
            }

            // A vertical line spans the full y range at its x value. A horizontal line spans the
            // full x range at its y value. The endpoints are then mapped to pixels in place.
            if (l.isVerticalLine()) {
                pts[0] = currentLimit;
                pts[1] = mYChartMin;
                pts[2] = currentLimit;
                pts[3] = mYChartMax;
            } else {
                pts[0] = mXChartMin;
                pts[1] = currentLimit;
                pts[2] = mXChartMax;
                pts[3] = currentLimit;
            }
            Log.d("guide", currentLimit + "");
            transformPointArray(pts);

            // Warning lines use the warning color and other lines use the guide color. Each line's
            // own dash effect and width are set before drawing.
            if (l.isWarningLine()) {
                mLimitLinePaint.setColor(mWarnLineColor);
            } else {
                mLimitLinePaint.setColor(mGuidesLineColor);
            }
            mLimitLinePaint.setPathEffect(l.getDashPathEffect());
            mLimitLinePaint.setStrokeWidth(l.getLineWidth());

            // A line is drawn only if it is dashed or the warning switch is on. A solid line with
            // the switch off is not drawn.
            if (l.isDashedLineEnabled() || warnSwitch) {  //虚线类型
                Path p = new Path();
                p.moveTo(pts[0], pts[1]);
                p.lineTo(pts[2], pts[3]);
                mDrawCanvas.drawPath(p, mLimitLinePaint);
            }
        }

    }

    @Override
    protected void drawLimitLineLabels() {
        ArrayList<LimitLine> actualLimitLines = ((ScatterData) mCurrentData).getLimitLines();
        if (actualLimitLines == null || !mDrawLimitLines) {
            return;
        }
        float[] pts = new float[]{0, 0};
        // Background paints for the label boxes are created on each call. The warning color is
        // used for warning labels, and the guide color goes with the bitmap backgrounds.
        Paint warnRectPaint = new Paint();
        warnRectPaint.setStyle(Paint.Style.FILL);
        warnRectPaint.setColor(mWarnBgColor);
        Paint guidesRectPaint = new Paint();
        guidesRectPaint.setStyle(Paint.Style.FILL);
        guidesRectPaint.setColor(mGuidesBgColor);
        for (int i = 0; i < actualLimitLines.size(); i++) {
            LimitLine l = actualLimitLines.get(i);
            float currentLimit = l.getLimit();
            boolean isWarningLine = l.isWarningLine();
            boolean isVerticalLine = l.isVerticalLine();
            // The same range check as drawLimitLines, so labels appear only for lines that are
            // drawn within range.
            if (isVerticalLine) {  //画垂直动态线，x轴值
                if (currentLimit < mXChartMin || currentLimit > mXChartMax) {
                    continue;
                }
            } else {
                if (currentLimit > mYChartMax || currentLimit < mYChartMin) {
                    continue;
                }
            }
            if (isWarningLine) {
                mLimitLineInfoPaint.setColor(mWarnTextColor);
            } else {
                mLimitLineInfoPaint.setColor(mGuidesTextColor);
            }

            // 虚实线
            mLimitLineInfoPaint.setPathEffect(l.getDashPathEffect());
            mLimitLineInfoPaint.setStrokeWidth(l.getLineWidth());

            // The anchor is where the line meets the bottom of the y range for vertical lines, or
            // the left end of the x range for horizontal lines.
            if (isVerticalLine) {  //垂直动态线的数值标记在线的下部
                pts[0] = currentLimit;
                pts[1] = mYChartMin;
            } else {
                pts[0] = mXChartMin;
                pts[1] = currentLimit;
            }
            transformPointArray(pts);
            String label = "";

            // Vertical lines mark x values and follow the x percent flag. Horizontal lines follow
            // the y percent flag, so a limit of 0.3 is shown as formatNumber(30) followed by "%".
            if (isVerticalLine) {
                if (mXLabelsShowPercentValue) {
                    label = Utils.formatNumber(l.getLimit() * 100) + "%";
                } else {
                    label = Utils.formatNumber(l.getLimit());
                }
            } else {
                if (mYLabelsShowPercentValue) {
                    label = Utils.formatNumber(l.getLimit() * 100) + "%";
                } else {
                    label = Utils.formatNumber(l.getLimit());
                }
            }

            // gap is 1dp in pixels. The box width is the text width plus 5 gaps, which leaves room
            // for the 2-gap text inset.
            int gap = (int) Utils.convertDpToPixel(1);
            float h = Utils.calcTextHeight(mLimitLineInfoPaint, label);
            float w = (Utils.calcTextWidth(mLimitLineInfoPaint, label)) + gap * 5;

            if (isVerticalLine) {  //垂直动态线的数值标记在线的下部

                // A vertical warning label is a filled box one text height below the axis. Its
                // text is inset 2 gaps from the left, and it is drawn whatever the warning switch
                // says.
                if (isWarningLine) { //画预警线的预警矩形框
                    mDrawCanvas.drawRect(pts[0] - w / 2, pts[1] + h, pts[0] + w / 2, pts[1] + 2 * h, warnRectPaint);
                    mDrawCanvas.drawText(label, pts[0] - w / 2 + 2 * gap, pts[1] + 2 * h, mLimitLineInfoPaint);
                } else {
                    // Guide labels under vertical lines use a drawable background scaled to the
                    // text size plus 8 gaps, and shifted up by 6 gaps.
                    Bitmap bitmap = convertDrawable2Bitmap(R.drawable.ico_guide_label_bg_bottom,
                            (int) (gap + w),
                            (int) (gap * 8 + h));
                    mDrawCanvas.drawBitmap(bitmap, pts[0] - w / 2 - gap, pts[1] + h - 6 * gap, guidesRectPaint);
                    mDrawCanvas.drawText(label, pts[0] - w / 2 + 2 * gap, pts[1] + 2 * h, mLimitLineInfoPaint);
                }

            } else {

                if (isWarningLine) { //画预警线的预警矩形框，但如果预警线的总开关状态为假， 则不进行数值的显示

                    // A horizontal warning label sits right-aligned against the left end of the
                    // line, vertically centred on it. It is shown only while the warning switch is
                    // on.
                    if (warnSwitch) {
                        mDrawCanvas.drawRect(pts[0] - w, pts[1] - h / 2, pts[0], pts[1] + h / 2, warnRectPaint);
                        mDrawCanvas.drawText(label, pts[0] - w, pts[1] + h / 2, mLimitLineInfoPaint);
                    } else {
                        continue;
                    }
                } else {
                    // Horizontal guide labels use a left-style drawable background, padded by one
                    // gap around the text box.
                    Bitmap bitmap = convertDrawable2Bitmap(R.drawable.ico_guide_label_bg_left,
                            (int) (5 * gap + w),
                            (int) (3 * gap + h));
                    mDrawCanvas.drawBitmap(bitmap, pts[0] - w - gap, pts[1] - h / 2 - gap, guidesRectPaint);
                    mDrawCanvas.drawText(label, pts[0] - w, pts[1] + h / 2, mLimitLineInfoPaint);
                }
            }
        }
    }

    /**
     * 画散点图的趋势线
     */
    private void drawTrendLine() {
        // The trend line is skipped unless both the chart flag and the data's hasTrendLine are set
        // and there are at least two points, since values holds two floats per point.
        if (!mDrawTrendLine) {
            return;
        }
        ScatterData data = (ScatterData) mCurrentData;
        boolean hasTrendLine = data.getHasTrendLine();
        ArrayList<? extends DataSet> dataSets = data.getDataSets();
        ArrayList<ScatterEntry> scatterEntries = null;
        float[] values = new float[]{};
        if (dataSets.size() == 1) {
            ScatterDataSet dataSet = (ScatterDataSet) dataSets.get(0);
            scatterEntries = dataSet.getScatterEntries();
            values = generateTransformedValuesScatter(scatterEntries);
        }
        if (hasTrendLine && values.length > 2) {
            TrendLineType trendLineType = data.getTrendLineType();
            double[] paramArray = data.getTrendLineParams();
            // The curve is sampled at 100 x positions starting at mXChartMin with step (max - min)
            // / 100. For a range of 0 to 50 the step is 0.5 and the last sample is at 49.5.
            int loopCount = 100;
            float[] dataArray = new float[2 * loopCount];
            float loopYValue = 0.0f;
            float xMaxValue = mXChartMax;
            float xMinValue = mXChartMin;
            float deltaxValue = (xMaxValue - xMinValue) / loopCount;
            switch (trendLineType) {
                case LINEAR_MODEL:
                    // The linear model is y = a·x + b, with a = params[0] and b = params[1].
                    float paramA = (float) paramArray[0];
                    float paramB = (float) paramArray[1];
                    for (int i = 0; i < loopCount; i++) {
                        dataArray[2 * i] = xMinValue + i * deltaxValue;
                        loopYValue = dataArray[2 * i] * paramA + paramB;
                        dataArray[2 * i + 1] = loopYValue;
                    }
                    break;
                case LOGARITHM_MODEL:
                    Boolean hasZero = false;
                    paramA = (float) paramArray[0];
                    paramB = (float) paramArray[1];
                    for (int i = 0; i < loopCount; i++) {
                        dataArray[2 * i] = xMinValue + i * deltaxValue;
                        // The logarithmic model is y = a·ln(x) + b. Samples below 1e-4, where the
                        // log is undefined or huge, become (0,0) placeholders that the block below
                        // replaces.
                        if (dataArray[2 * i] < 1E-4f) {
                            hasZero = true;
                            dataArray[2 * i] = 0.0f;
                            dataArray[2 * i + 1] = 0.0f;
                        } else {
                            loopYValue = (float) Math.log(dataArray[2 * i]) * paramA + paramB;
                            dataArray[2 * i + 1] = loopYValue;
                        }
                    }
                    if (hasZero) {
                        int location = 0;
                        // This scans the even slots, which are x values, so it looks at every
                        // sample. The first non-zero one is copied over the zeroed
                        // samples before it, so the path starts at a real point. If none is found,
                        // location stays 0 and nothing is copied.
                        for (int i = 0; i < 2 * loopCount; ) {
                            if (dataArray[i] == 0.0f) {
                                i += 2;
                            } else {
                                location = i;
                                break;
                            }
                        }
                        for (int i = 0; i < location; i += 2) {
                            dataArray[i] = dataArray[location];
                            dataArray[i + 1] = dataArray[location + 1];
                        }
                    }
                    break;
                case EXPONENTIAL_MODEL:
                    Boolean hasInfinity = false;
                    int location = 0;
                    paramA = (float) paramArray[0];
                    paramB = (float) paramArray[1];
                    for (int i = 0; i < loopCount; i++) {
                        dataArray[2 * i] = xMinValue + i * deltaxValue;
                        // The exponential model is y = e^(a·x + b). At the first sample that
                        // overflows the float range, the loop stops and remembers where it
                        // stopped.
                        loopYValue = (float) Math.exp(dataArray[2 * i] * paramA + paramB);
                        dataArray[2 * i + 1] = loopYValue;
                        if (Float.isInfinite(loopYValue)) {
                            hasInfinity = true;
                            location = 2 * i;
                            break;
                        }
                    }
                    if (hasInfinity) {
                        // That sample and all later ones copy the previous finite sample, so the
                        // path flattens instead of reaching infinity. This needs at least one
                        // finite sample before the overflow.
                        for (int i = location; i < 2 * loopCount; i += 2) {
                            dataArray[i] = dataArray[location - 2];
                            dataArray[i + 1] = dataArray[location - 1];
                        }
                    }
                    break;
                case POLY_MODEL:
                    // params[k] is the coefficient of x^k, so 3 to 7 parameters give degrees 2 to
                    // 6. Any other length leaves every sample at (0,0).
                    switch (paramArray.length) {
                        case 3:
                            for (int i = 0; i < loopCount; i++) {
                                dataArray[2 * i] = xMinValue + i * deltaxValue;
                                loopYValue = (float) (paramArray[2] * Math.pow(dataArray[2 * i], 2) + paramArray[1]
                                        * Math.pow(dataArray[2 * i], 1) + paramArray[0]);
                                dataArray[2 * i + 1] = loopYValue;
                            }
                            break;
                        case 4:
                            for (int i = 0; i < loopCount; i++) {
                                dataArray[2 * i] = xMinValue + i * deltaxValue;
                                loopYValue = (float) (paramArray[3] * Math.pow(dataArray[2 * i], 3)
                                        + paramArray[2] * Math.pow(dataArray[2 * i], 2) + paramArray[1]
                                        * Math.pow(dataArray[2 * i], 1) + paramArray[0]);
                                dataArray[2 * i + 1] = loopYValue;
                            }
                            break;
                        case 5:
                            for (int i = 0; i < loopCount; i++) {
                                dataArray[2 * i] = xMinValue + i * deltaxValue;
                                loopYValue = (float) (paramArray[4] * Math.pow(dataArray[2 * i], 4)
                                        + paramArray[3] * Math.pow(dataArray[2 * i], 3) + paramArray[2]
                                        * Math.pow(dataArray[2 * i], 2) + paramArray[1]
                                        * Math.pow(dataArray[2 * i], 1) + paramArray[0]);
                                dataArray[2 * i + 1] = loopYValue;
                            }
                            break;
                        case 6:
                            for (int i = 0; i < loopCount; i++) {
                                dataArray[2 * i] = xMinValue + i * deltaxValue;
                                loopYValue = (float) (paramArray[5] * Math.pow(dataArray[2 * i], 5)
                                        + paramArray[4] * Math.pow(dataArray[2 * i], 4) + paramArray[3]
                                        * Math.pow(dataArray[2 * i], 3) + paramArray[2]
                                        * Math.pow(dataArray[2 * i], 2) + paramArray[1]
                                        * Math.pow(dataArray[2 * i], 1) + paramArray[0]);
                                dataArray[2 * i + 1] = loopYValue;
                            }
                            break;
                        case 7:
                            for (int i = 0; i < loopCount; i++) {
                                dataArray[2 * i] = xMinValue + i * deltaxValue;
                                loopYValue = (float) (paramArray[6] * Math.pow(dataArray[2 * i], 6)
                                        + paramArray[5] * Math.pow(dataArray[2 * i], 5) + paramArray[4]
                                        * Math.pow(dataArray[2 * i], 4) + paramArray[3]
                                        * Math.pow(dataArray[2 * i], 3) + paramArray[2]
                                        * Math.pow(dataArray[2 * i], 2) + paramArray[1]
                                        * Math.pow(dataArray[2 * i], 1) + paramArray[0]);
                                dataArray[2 * i + 1] = loopYValue;
                            }
                            break;
                    }
                    break;
            }
            // The samples become pixels in place, using the same mapping as the points.
            transformPointArray(dataArray);
            Path p = new Path();
            float x0 = dataArray[0];
            float y0 = dataArray[1];
            // The path always starts at the first sample, even when it is off screen.
            p.moveTo(x0, y0);
            int width = getWidth();
            int height = getHeight();
            // Later samples outside the view bounds are left out, so the path joins the visible
            // samples directly across any gap.
            for (int i = 1; i < loopCount; i++) {   // 描点连线 画x轴和y轴上合理范围内的坐标点
                if (dataArray[2 * i] < 0 || dataArray[2 * i + 1] < 0
                        || dataArray[2 * i] > width || dataArray[2 * i + 1] > height) {
                    continue;
                }
                p.lineTo(dataArray[2 * i], dataArray[2 * i + 1]);
            }
            mLimitLinePaint.setColor(guideLineColor);
            // A 4dp dash with a 3dp space, a 3 px width and STROKE style. These settings stay on
            // mLimitLinePaint until drawLimitLines sets them again for each line.
            mLimitLinePaint.setPathEffect(new DashPathEffect(new float[]{Utils.convertDpToPixel(4),
                    Utils.convertDpToPixel(3)}, 0));
            mLimitLinePaint.setStrokeWidth(3);
            mLimitLinePaint.setStyle(Paint.Style.STROKE);
            mDrawCanvas.drawPath(p, mLimitLinePaint);
        }

    }

    @Override
    protected void prepareYLabels() {

        // The visible y span is read from the top-left and bottom-left corners of the content
        // rectangle, so the labels follow zoom and pan.
        PointD pLeftChartMax = getValuesByTouchPoint(mContentRect.left, mContentRect.top);
        PointD pLeftChartMin = getValuesByTouchPoint(mContentRect.left, mContentRect.bottom);
        float bubblePaddingTop = 0.0f;
        float bubblePaddingBottom = 0.0f;
        float chartMaxValue = 0.0f;
        float chartMinValue = 0.0f;
        // Both margins are 5% of the padded y range. Half of that is added again on each side of
        // the visible span: for a range of 100, 2.5 below and 2.5 above.
        bubblePaddingTop= Math.abs((mYChartMax - mYChartMin) / 100.0F * CHART_SPACE);
        bubblePaddingBottom = Math.abs(( mYChartMax - mYChartMin) / 100.0F * CHART_SPACE);
        if (!mInvertYAxis){
            chartMinValue =  (float) pLeftChartMin.y - bubblePaddingTop / 2;
            chartMaxValue = (float) pLeftChartMax.y + bubblePaddingTop / 2;
            // 倒置
        } else {
            // With the axis inverted, the top corner maps to the smaller value, so min and max are
            // taken explicitly.
            chartMinValue = (float) Math.min(pLeftChartMax.y, pLeftChartMin.y) - bubblePaddingBottom / 2;
            chartMaxValue = (float) Math.max(pLeftChartMax.y, pLeftChartMin.y) + bubblePaddingTop / 2;
        }
        int mLabelCount = mYLabels.getLabelCount();
        double range = chartMaxValue - chartMinValue;
        // No labels or an empty span clears the entries, as on the x axis.
        if (mLabelCount == 0 || range <= 0) {
            mYLabels.mEntries = new float[]{};
            mYLabels.mEntryCount = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / mLabelCount;
        // The interval is chosen as on the x axis: round it, then lift any leading digit above 5
        // to the next power of ten.
        double interval = Utils.roundToNextSignificant(rawInterval);

        // Normalize interval
        double intervalMagnitude = Math.pow(10, (int) Math.floor(Math.log10(interval)));
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or 90
            interval = 10 * intervalMagnitude;
        }

        double first_sd;
        double last_sd;
        // In fixed mode a user-defined bound is used as given for the first or last label, without
        // rounding to the interval. Bounds whose user value is disabled are rounded inward as
        // usual.
        if (mFixedYValues) {
            // only need fixed y values handling if y-min and y-max aren't auto

            if (!mCurrentData.getYMinUDDisabled()) {

                first_sd = chartMinValue;
            } else {
                first_sd = Math.ceil(chartMinValue / interval) * interval;
            }

            if (!mCurrentData.getYMaxUDDisabled()) {
                last_sd = chartMaxValue;
            } else {
                last_sd = Utils.nextUp(Math.floor(chartMaxValue / interval) * interval);
            }
        } else {

            first_sd = Math.ceil(chartMinValue / interval) * interval;
            last_sd = Utils.nextUp(Math.floor(chartMaxValue / interval) * interval);
        }

        double f_sd;
        int i_sd;
        int n_sd = 0;

        // The labels are counted first so the array can be grown before filling. Only mEntryCount
        // marks the valid entries.
        for (f_sd = first_sd; f_sd <= last_sd; f_sd += interval) {
            ++n_sd;
        }
        mYLabels.mEntryCount = n_sd;
        if (mYLabels.mEntries.length < n_sd) {
            mYLabels.mEntries = new float[n_sd];
        }
        for (f_sd = first_sd, i_sd = 0; i_sd < n_sd; f_sd += interval, ++i_sd) {
            // Maps -0.0 to 0.0 so no label prints as "-0".
            mYLabels.mEntries[i_sd] = (float) f_sd == 0.0f ? 0.0f : (float) f_sd;
        }

        // These overrides check only the disabled flags, not mFixedYValues. They replace the
        // outermost label with the padded chart bound mYChartMax or mYChartMin.
        if (!mCurrentData.getYMaxUDDisabled()) {
            // Ensure that the max label is included
            mYLabels.mEntries[n_sd - 1] = mYChartMax;
        }

        // Ensure that the min label is included
        if (!mCurrentData.getYMinUDDisabled()) {
            mYLabels.mEntries[0] = mYChartMin;
        }

        if (interval < 1) {
            // Decimal places come from the interval, for example 0.2 gives ceil(0.70) = 1.
            mYLabels.mDecimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            mYLabels.mDecimals = 0;
        }
    }

    @Override
    protected void drawXLabels() {
        if (mDrawXLabels) {
            // The labels are recomputed on every draw, so they follow zoom and pan.
            prepareXLabels();
            float xoffset = Utils.convertDpToPixel(3.5f);

            float height = getHeight();

            mXLabelPaint.setTypeface(mScatterXLabels.getTypeface());
            mXLabelPaint.setTextSize(mScatterXLabels.getTextSize());
            mXLabelPaint.setColor(mScatterXLabels.getTextColor());

            // The baseline sits below the content's bottom edge by the inherited x-label height
            // plus 3.6 × 3.5dp.
            float labelHeight = height - mOffsetBottom + mXLabels.mLabelHeight;
            drawXLabels(labelHeight + xoffset * 3.6f);
        }
    }

    @Override
    protected void drawXLabels(float height) {
        if (mDrawXLabels) {

            // Only the x slots are filled. The y slots stay 0 and are ignored after mapping,
            // because the caller supplies the baseline.
            float[] position = new float[mScatterXLabels.mEntryCount * 2];

            for (int i = 0; i < position.length; i += 2) {
                // only fill x values
                position[i] = mScatterXLabels.mEntries[i / 2];
            }

            transformPointArray(position);

            // Each label is shifted 3dp right of its tick position.
            float xOffset = Utils.convertDpToPixel(3.0f);
            float yOffset = Utils.calcTextHeight(mXLabelPaint, "A") / 2.5f;

            mXLabelPaint.setTypeface(mScatterXLabels.getTypeface());
            mXLabelPaint.setTextSize(mScatterXLabels.getTextSize());
            mXLabelPaint.setColor(mScatterXLabels.getTextColor());
            drawXLabels(height, position, xOffset);
        }
    }

    protected void drawXLabels(float y, float[] val, float xOffset) {
        for (int i = 0; i < mScatterXLabels.mEntryCount; i++) {

            String formattedLabel;
            // 如果设置X轴以百分比形式展示
            if (mXLabelsShowPercentValue) {
                formattedLabel = Utils.formatNumber(mScatterXLabels.mEntries[i] * 100) + "%";
            } else {
                if (mScatterXLabels.isDefaultLabelFormatter()) {
                    formattedLabel = Utils.formatNumber(mScatterXLabels.mEntries[i]);
                } else {
                    formattedLabel = Utils.getYLabelFormattedValue(mScatterXLabels.mEntries[i], mScatterXLabels.isPercentFormatter(), mScatterXLabels.isCurrentLangCodeZh(), mScatterXLabels.getDecimalDigits(),mScatterXLabels.isMillesimal(),mScatterXLabels.getFormatterUnit());
                }
            }

            // When drawing of the top entry is disabled, the method returns at the last index, so
            // the highest label is omitted.
            if (!mScatterXLabels.isDrawTopYLabelEntryEnabled()
                    && i >= mScatterXLabels.mEntryCount - 1)
                return;

            if (mScatterXLabels.isDrawUnitsInYLabelEnabled()) {
                mDrawCanvas.drawText(formattedLabel + mUnit, val[i * 2] + xOffset, y, mXLabelPaint);
            } else {
                mDrawCanvas.drawText(formattedLabel, val[i * 2] + xOffset, y, mXLabelPaint);
            }
        }
    }

    @Override
    protected void drawYLabelLines() {

    }

    @Override
    protected void drawYLabels() {
        if (mDrawYLabels) {

            // The labels are recomputed each draw. Only the y slots of the position pairs matter
            // after mapping.
            prepareYLabels();
            float[] position = new float[mYLabels.mEntryCount * 2];
            for (int i = 0; i < position.length; i += 2) {
                // only fill y values
                position[i + 1] = mYLabels.mEntries[i / 2];
            }
            transformPointArray(position);
            float xOffset = Utils.convertDpToPixel(5);
            float yOffset = Utils.calcTextHeight(mYLabelPaint, "A") / 2.5f;
            mYLabelPaint.setTypeface(mYLabels.getTypeface());
            mYLabelPaint.setTextSize(mYLabels.getTextSize());
            mYLabelPaint.setColor(mYLabels.getTextColor());

            // LEFT draws right-aligned text ending 5dp left of the content area, and RIGHT draws
            // left-aligned text starting 5dp past it. Any other position draws both sets.
            if (mYLabels.getPosition() == YLabels.YLabelPosition.LEFT) {
                mYLabelPaint.setTextAlign(Paint.Align.RIGHT);
                drawYLabels(mOffsetLeft - xOffset, position, yOffset);
            } else if (mYLabels.getPosition() == YLabels.YLabelPosition.RIGHT) {
                mYLabelPaint.setTextAlign(Paint.Align.LEFT);
                drawYLabels(getWidth() - mOffsetRight + xOffset, position, yOffset);
            } else {
                mYLabelPaint.setTextAlign(Paint.Align.RIGHT);
                drawYLabels(mOffsetLeft - xOffset, position, yOffset);

                mYLabelPaint.setTextAlign(Paint.Align.LEFT);
                drawYLabels(getWidth() - mOffsetRight + xOffset, position, yOffset);
            }
        }
    }

    @Override
    protected void drawYLabels(float fixedPosition, float[] positions, float offset) {
        float minY = mCurrentData.getYMin();
        // When the raw data minimum is negative, a zero line is drawn across the padded x range
        // with the border paint. The check uses the data minimum, not the padded bound.
        if (minY < 0) {  //对于有坐标为负数的情况， 绘制y=0时的线
            Path p = new Path();
            p.moveTo(mXChartMin, 0);
            p.lineTo(mXChartMax, 0);
            transformPath(p);
            mDrawCanvas.drawPath(p, mBorderPaint);
        }
        // draw the y-labels
        for (int i = 0; i < mYLabels.mEntryCount; i++) {

            String formattedLabel;
            if (mYLabelsShowPercentValue) {
                formattedLabel = Utils.formatNumber(mYLabels.mEntries[i] * 100) + "%";
            } else {
                if (mYLabels.isDefaultLabelFormatter()) {
                    formattedLabel = Utils.formatNumber(mYLabels.mEntries[i]);
                } else {
                    formattedLabel = Utils.getYLabelFormattedValue(mYLabels.mEntries[i], mYLabels.isPercentFormatter(), mYLabels.isCurrentLangCodeZh(), mYLabels.getDecimalDigits(),mYLabels.isMillesimal(),mYLabels.getFormatterUnit());
                }
            }
            // The offset of text height / 2.5 lowers the baseline so the text sits roughly centred
            // on its tick.
            float y = positions[i * 2 + 1] + offset;
            float widht = getHeight();
            // Labels are drawn only when the baseline is more than 12dp below the top and above
            // the bottom of the content area, so they do not clip at the view top or overlap the x
            // labels.
            if (y > Utils.convertDpToPixel(12) && y < widht - mOffsetBottom) {
                if (mYLabels.isDrawUnitsInYLabelEnabled()) {
                    mDrawCanvas.drawText(formattedLabel + mUnit, fixedPosition, y, mYLabelPaint);
                } else {
                    mDrawCanvas.drawText(formattedLabel, fixedPosition, y, mYLabelPaint);
                }
            }
        }
    }

    @Override
    protected void onResetOffsets() {
        // reset all offsets
        prepareContentRect();
        // The value matrix is rebuilt from the current ranges without calling calcMinMax, so it
        // reflects whatever the last prepareMatrix computed.
        float scaleX = (getWidth() - mOffsetLeft - mOffsetRight) / mDeltaX;
        float scaleY = (getHeight() - mOffsetBottom - mOffsetTop) / mDeltaY;
        Matrix tempMatrix = new Matrix();
        tempMatrix.postTranslate(-mXChartMin, -mYChartMin);
        tempMatrix.postScale(scaleX, -scaleY);
        mMatrixValueToPx.reset();
        mMatrixValueToPx.set(tempMatrix);
        Matrix matrixPhaseY = new Matrix();
        // The normal axis puts the origin at the bottom-left of the content. When inverted, the
        // translate to -getOffsetTop() is followed by a y flip, so mYChartMin maps to the top
        // margin and larger values move downward.
        if (!mInvertYAxis) {
            matrixPhaseY.postTranslate(mOffsetLeft, getHeight() - mOffsetBottom);
        } else {
            matrixPhaseY.setTranslate(mOffsetLeft, -getOffsetTop());
            matrixPhaseY.postScale(1.0f, -1.0f);
        }
        mMatrixOffset.reset();
        mMatrixOffset.set(matrixPhaseY);
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {

        if (mDataNotSet || mCurrentData == null) {
            Log.e("MCChart", "Can't select by touch. No data set.");
            return null;
        } else {
            float touch[] = new float[]{x, y};
            Matrix invertOffsetMatrix = new Matrix();
            // The touch is undone in the reverse order of drawing: offset, then the touch
            // transform, then the value mapping. That yields chart values.
            mMatrixOffset.invert(invertOffsetMatrix);
            invertOffsetMatrix.mapPoints(touch);
            Matrix invertTouchMatrix = new Matrix();
            mMatrixTouch.invert(invertTouchMatrix);
            invertTouchMatrix.mapPoints(touch);
            Matrix invertMatrix = new Matrix();
            mMatrixValueToPx.invert(invertMatrix);
            invertMatrix.mapPoints(touch);
            float xValue = touch[0];
            float yValue = touch[1];
            // A touch outside the padded ranges returns null, just as it does when no data is set.
            if (xValue < mXChartMin || xValue > mXChartMax || yValue < mYChartMin
                    || yValue > mYChartMax) {
                return null;
            }
            int xIndex = getXIndexByXYValue(xValue, yValue);
            // Data set index 0 goes with the nearest entry's x index, matching the single set
            // drawn.
            Highlight h = new Highlight(xIndex, 0);
            return h;
        }
    }

    private int getXIndexByXYValue(float xValue, float yValue) {
        ArrayList<? extends DataSet> dataSets = ((ScatterData) mCurrentData).getDataSets();
        // Uses the first data set, matching drawData.
        ArrayList<ScatterEntry> scatterEntries = ((ScatterDataSet) dataSets.get(0)).getScatterEntries();
        int location = 0;
        double result = Double.MAX_VALUE;
        for (int i = 0; i < scatterEntries.size(); i++) {
            ScatterEntry entry = scatterEntries.get(i);
            // Entries with a NaN coordinate are never selected.
            if (Float.isNaN(entry.getXVal()) || Float.isNaN(entry.getYVal())) {
                continue;
            }
            // A touch within 1e-6 of an entry on both axes returns that entry at once.
            if (Math.abs(xValue - entry.getXVal()) < 1e-6 && Math.abs(yValue - entry.getYVal()) < 1e-6) {
                location = entry.getXIndex();
                return location;
            }
            // Distances are divided by the axis ranges so both axes weigh equally. With mDeltaX
            // 100 and mDeltaY 10, an offset of 5 in x and 1 in y gives √(0.05² + 0.1²) ≈ 0.112.
            double tempResult = Math.sqrt(Math.pow((xValue - entry.getXVal()) / mDeltaX, 2) + Math.pow((yValue - entry.getYVal()) / mDeltaY, 2));

            // The strict comparison keeps the earliest of equally close entries.
            if (result > tempResult) {
                location = entry.getXIndex();
                result = tempResult;
            }
        }
        // Returns the entry's own x index rather than its list position, or 0 when no entry
        // qualifies.
        return location;
    }

    /**
     * Shapes that drawData can paint for a point. CUSTOM uses the path the data set returns from
     * getCustomScatterShape.
     */
    public enum ScatterShape {
        CROSS,
        TRIANGLE,
        CIRCLE,
        SQUARE,
        CUSTOM,
    }
}
