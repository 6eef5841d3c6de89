/*
 * Draws a two-sided horizontal bar chart: categories run down the vertical axis and values run
 * horizontally, with the first data set's bars growing leftwards from a central gutter and every
 * other data set's bars growing rightwards. calcMinMax sets the value range and the category
 * extent mDeltaX. prepareXLabels and calculateOffsets size the margins and the center gutter, and
 * prepareMatrix then builds a full-width matrix pair plus a value-to-pixel and offset matrix pair
 * for each half. Drawing code maps value-space points through one half's pair. It inserts the
 * shared touch matrix for items that follow zoom and drag (bars, markers, tick labels) and leaves
 * it out for grid, zero and limit lines and the legend. Category names are drawn along the
 * vertical axis by the drawYLabels methods, the numeric ticks from prepareYLabels are drawn under
 * both halves by drawXLabels, and touch lookup inverts the full-width pair to find the category
 * band that was hit.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.pelvara.mcchart.R;
import com.pelvara.mcchart.data.BarData;
import com.pelvara.mcchart.data.BarDataSet;
import com.pelvara.mcchart.data.BarEntry;
import com.pelvara.mcchart.data.BarLineScatterCandleRadarData;
import com.pelvara.mcchart.data.DataSet;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.Legend;
import com.pelvara.mcchart.utils.LimitLine;
import com.pelvara.mcchart.utils.McBaseMarkerView;
import com.pelvara.mcchart.utils.McHorizontalMarkerView;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.mcchart.utils.XLabels;
import com.pelvara.mcchart.utils.XLabels.XLabelPosition;
import com.pelvara.mcchart.utils.YLabels;
import com.pelvara.mcchart.utils.YLabels.YLabelPosition;

import java.util.ArrayList;

/**
 * Chart that draws two data sets as horizontal bars, the first one growing to the left and the
 * second one growing to the right of a shared center.
 */
public class CompareBarChart extends GridBasedChart {

    /**
     * if enabled, values are drawn above the bars
     */
    private boolean mDrawValueAboveBar = true;

    /**
     * flag that indicates if a value is drawn for each value or for the whole stack
     */
    private boolean mDrawValuesForWholeStack = true;

    /**
     * flag that indicates if a shadow is drawn behind the bars
     */
    private boolean mDrawBarShadow = false;

    /** rect that is used for drawing the background */
    private RectF mBarShadow = new RectF();

    /** rect that is used for drawing the bar rectangles */
    private RectF mBarRect = new RectF();

    /**
     * Pixel width of each half of the plot, set in prepareMatrix as (view width - mOffsetLeft -
     * mOffsetRight - mOffsetCenter) / 2. For example, a 1080 px view with 48 px side offsets and a
     * 200 px gutter gives 392 px per half. It scales both half matrices and places the centered
     * category labels.
     */
    private float availableXSpace;

    /**
     * because the ylabels are very long, we need extra offsetCenter
     */
    private float mOffsetCenter = 0f;

    /**
     * Maps a value-space point (value minus mYChartMin, category position) into the left half's
     * local pixels. The x scale is negative, so larger values move left, and the y scale is
     * negative so that mLeftMatrixOffset can flip it back. It has no translation, so every caller
     * subtracts mYChartMin before mapping.
     */
    private Matrix mLeftMatrixValueToPx = new Matrix();
    /**
     * Moves the left half's local pixels into view coordinates: value 0 lands on the half's inner
     * edge at mOffsetLeft + availableXSpace, and after the y flip a category position p ends at
     * mOffsetTop + p * scale, so categories run top to bottom. With 392 px per half, a 48 px left
     * offset and 1.96 px per unit, value 100 maps to x = 440 - 196 = 244.
     */
    private Matrix mLeftMatrixOffset = new Matrix();

    /**
     * Same as the left value matrix but with a positive x scale, so larger values move right from
     * the gutter.
     */
    private Matrix mRightMatrixValueToPx = new Matrix();
    /**
     * Shifts the right half so that value 0 sits at mOffsetLeft + availableXSpace + mOffsetCenter;
     * with the numbers above and a 200 px gutter, value 100 lands at x = 640 + 196 = 836.
     */
    private Matrix mRightMatrixOffset = new Matrix();

    /**
     * Formatting settings for the tick labels under the right half; drawXLabels takes the tick
     * values themselves from mYLabels and only the formatter options from here.
     */
    private YLabels mRightYLabels = new YLabels();

    /**
     * Each constructor ends with pinch zoom and touch zoom disabled (the later false call is the
     * one that stays), drag scaling enabled and mInvertYAxis set. prepareMatrix reads that flag,
     * so the full-width matrices put category 0 at the top, as the half matrices always do.
     */
    public CompareBarChart(Context context) {
        super(context);
        setPinchZoom(false);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);

        setTouchZoomEnabled(false);
        setInvertYAxisEnabled(true);
    }

    public CompareBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPinchZoom(false);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);

        setTouchZoomEnabled(false);
        setInvertYAxisEnabled(true);
    }

    public CompareBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPinchZoom(false);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);

        setTouchZoomEnabled(false);
        setInvertYAxisEnabled(true);
    }

    /**
     * Sets if the chart is drawing values on the tops of the bars or not, default:
     * enabled
     */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /**
     * returns true if drawing values on top of the bars is enabled, false if not
     */
    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    /**
     * If set to true, a value is drawn for each entry of a stack instead of one value for the
     * whole bar. default: enabled
     */
    public void setDrawValuesForWholeStack(boolean enabled) {
        this.mDrawValuesForWholeStack = enabled;
    }

    /**
     * Returns true if a value is drawn for each entry of a stack, false if one value is drawn
     * for the whole bar.
     */
    public boolean isDrawValuesForWholeStackEnabled() {
        return mDrawValuesForWholeStack;
    }

    /**
     * Set this to true to draw a background behind all bars. Default: disabled
     */
    public void setDrawBarShadow(boolean enabled) {
        this.mDrawBarShadow = enabled;
    }

    /**
     * Returns true if background-bars (shadows) drawing is enabled, false if not.
     */
    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    /**
     * Exposes the right-half tick formatter so callers can give the right side its own number
     * format.
     */
    public YLabels getRightYLabels(){
        return mRightYLabels;
    }


    /**
     * After the base initialisation, sets up a filled, anti-aliased highlight paint in white with
     * its alpha adjusted by 0.4. It also sets default margins of 16 dp on three sides and 35 dp at
     * the bottom. calculateOffsets only raises margins with Math.max, so these values act as
     * minimums.
     */
    @Override
    protected void init() {
        super.init();

        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setColor(Utils.adjustAlpha(Color.WHITE, 0.4f));
        mOffsetLeft = Utils.convertDpToPixel(16f);
        mOffsetTop = Utils.convertDpToPixel(16f);
        mOffsetRight = Utils.convertDpToPixel(16f);
        mOffsetBottom = Utils.convertDpToPixel(35f);
    }


    /**
     * draw basic charts Or not
     */
    @Override
    public void setDrawBasicChart(boolean isDraw) {
        // When basic mode is on, the top, right and bottom margins are lowered (right to zero);
        // calculateOffsets can still enlarge them later but never reduce them.
        super.setDrawBasicChart(isDraw);
        if (mDrawBasicChart) {
            mOffsetTop = Utils.convertDpToPixel(6f);
            mOffsetRight = Utils.convertDpToPixel(0);
            mOffsetBottom = Utils.convertDpToPixel(32f);
        }
    }


    public void setData(BarData data) {
        super.setData(data);
    }

    /**
     * 计算Y轴最值 和 X轴个数 得出最值 考虑可以自定义最值
     */
    @Override
    protected void calcMinMax(boolean fixedValues){

        // Sets the horizontal value range and the vertical category extent. With fixedValues, a
        // user bound replaces the data minimum or maximum unless that bound is disabled; without
        // it the data extremes are used.
        if (fixedValues) {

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

        }
        else
        {
            mYChartMin = mCurrentData.getYMin();
            mYChartMax = mCurrentData.getYMax();
        }

        // NaN or negative bounds become 0, so the range starts from non-negative values before
        // padding; NaN extremes from empty data end up as 0..0.
        if (Float.isNaN(mYChartMin) || mYChartMin < 0f)
            mYChartMin = 0f;
        if (Float.isNaN(mYChartMax) || mYChartMax < 0f)
            mYChartMax = 0f;

        mDeltaY = Math.abs(mYChartMax - mYChartMin);

        mDeltaX = mCurrentData.getXVals().size();

        // Padding is 10% of the range when auto zoom is on and 5% of the maximum otherwise, split
        // evenly between both ends. For example, min 0 and max 200 without auto zoom give offset
        // 10, so the range becomes -5..205 and mDeltaY 210; with auto zoom, 50..150 becomes
        // 45..155.
        float offset = 0f;
        // 调节了 y图 最上方的预留 空间
        if (mCurrentData.ismYAutoZoom()) {
            offset = Math.abs(Math.abs(mYChartMax - mYChartMin) / 100 * 10);
        } else {
            offset = Math.abs(mYChartMax) / 100 * 5;
        }
        mYChartMax += offset / 2; // + top
        mYChartMin -= offset / 2; // - bottom
        mDeltaY = Math.abs(mYChartMax - mYChartMin);

        // mDeltaX is the category count plus one group space per entry of the longest original
        // data set, matching the band layout drawData uses. With 10 categories, 10 entries and
        // group space 0.2 it is 10 + 2 = 12 units.
        int max = 0;
        for (int i = 0; i < mOriginalData.getDataSetCount(); i++) {

            DataSet set = mOriginalData.getDataSetByIndex(i);

            if (max < set.getEntryCount())
                max = set.getEntryCount();
        }

        mDeltaX += ((BarData) mOriginalData).getGroupSpace() * max;

    }


    /**
     * 准备 数学矩阵 用来把 操作的 XY 转化 为 图的 XY
     * Y轴向上的 需要底部加 offsetBottom
     * Y轴向下的 top加 offsetTop
     * 最后 加上 offsetLeft
     */
    @Override
    protected void prepareMatrix() {
        // The full-width pair spreads the padded value range over the whole width and the category
        // extent over the content height. In the inverted mode the constructors select, its y
        // mapping equals the half matrices' mapping, which lets getHighlightByTouchPoint use this
        // pair to find the touched category.
        float scaleX = (getWidth() - mOffsetLeft - mOffsetRight) / mDeltaY;
        float scaleY = (getHeight() - mOffsetBottom - mOffsetTop) / mDeltaX;
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-mYChartMin, 0f);

        mMatrixValueToPx.postScale(scaleX, -scaleY);

        Matrix matrixHelper = new Matrix();

        // Without inversion, category 0 sits at the bottom edge (height - mOffsetBottom) and
        // positions grow upwards. With inversion, the translate and y flip put position p at
        // mOffsetTop + p * scaleY, growing downwards.
        if (!mInvertYAxis) {
            matrixHelper.postTranslate(mOffsetLeft, getHeight() - mOffsetBottom);
        } else {
            matrixHelper.setTranslate(mOffsetLeft, -getOffsetTop());
            matrixHelper.postScale(1f, -1f);
        }
        mMatrixOffset.reset();
        mMatrixOffset.set(matrixHelper);


        // Each half gets an equal share of the width left after both side margins and the center
        // gutter.
        availableXSpace = (getWidth() - mOffsetLeft - mOffsetRight - mOffsetCenter) / 2;

        // 左半区
        float scaleLeftX = availableXSpace / mDeltaY;
        float scaleLeftY = (getHeight() - mOffsetBottom - mOffsetTop) / mDeltaX;
        mLeftMatrixValueToPx.reset();
        // The zero translation leaves values unshifted, so callers pass value - mYChartMin. Both
        // halves share scaleLeftX and scaleLeftY, so equal values give bars of equal length on
        // each side.
        mLeftMatrixValueToPx.postTranslate(0f, 0f);
        mLeftMatrixValueToPx.postScale(-scaleLeftX, -scaleLeftY);

        mLeftMatrixOffset.reset();
        mLeftMatrixOffset.setTranslate(mOffsetLeft + availableXSpace, -getOffsetTop());
        mLeftMatrixOffset.postScale(1f, -1f);

        // 右半区
        mRightMatrixValueToPx.reset();
        mRightMatrixValueToPx.postTranslate(0f, 0f);
        mRightMatrixValueToPx.postScale(scaleLeftX, -scaleLeftY);

        mRightMatrixOffset.reset();
        mRightMatrixOffset.setTranslate(mOffsetLeft + availableXSpace + mOffsetCenter, -getOffsetTop());
        mRightMatrixOffset.postScale(1f, -1f);

        Log.i("MCChart", "Matrices prepared.");
    }

    /**
     * 比较条形 还是 考虑 left 跟 bottom 也要 重新算 offsets
     */
    @Override
    protected void calculateOffsets() {

        // Sizes the margins and the center gutter from the widest category label and from the
        // height of the value tick labels, then rebuilds the matrices. The label width is
        // mXLabels.mLabelWidth, which prepareXLabels fills, so that method has to run first.
        float offsetBottom = 0f;

        // X labels 文字的高度
        float labelHeight = Utils.calcTextHeight(mYLabelPaint, "qf");

        // 准备 Y 轴Labels
        float labelLeftWidth;
        float labelRightWidth = mXLabels.mLabelWidth;

        // The category label column is reserved where the labels are drawn: on the left, on the
        // right, or on both sides. For CENTER it becomes the gutter mOffsetCenter between the
        // halves, with no border. Any other position reserves no side width.
        if (mYLabels.getPosition() == YLabelPosition.LEFT) {
            mYLabelPaint.setTextAlign(Align.CENTER);
            setBorderPositions(new BorderPosition[]{BorderPosition.LEFT});
            labelLeftWidth = labelRightWidth;
            labelRightWidth = 0f;
        } else if (mYLabels.getPosition() == YLabelPosition.RIGHT) {
            mYLabelPaint.setTextAlign(Align.CENTER);
            setBorderPositions(new BorderPosition[]{BorderPosition.RIGHT});
            labelLeftWidth = 0f;
        } else if (mYLabels.getPosition() == YLabelPosition.BOTH_SIDED) {
            mYLabelPaint.setTextAlign(Align.CENTER);
            setBorderPositions(new BorderPosition[]{BorderPosition.LEFT, BorderPosition.RIGHT});
            labelLeftWidth = labelRightWidth;
        } else {
            if (mYLabels.getPosition() == YLabelPosition.CENTER) {
                mOffsetCenter = labelRightWidth;
                mYLabelPaint.setTextAlign(Align.CENTER);
                setBorderPositions(null);
            }
            labelRightWidth = 0f;
            labelLeftWidth = 0f;
        }

        // labelHeight 留给顶部 offsetBottom 留给底部
        if (mXLabels.getPosition() != XLabelPosition.TOP) {
            if (mXLabels.getPosition() == XLabelPosition.BOTTOM) {
                offsetBottom = labelHeight;
                labelHeight = 0f;
            } else if (mXLabels.getPosition() == XLabelPosition.BOTH_SIDED) {
                offsetBottom = labelHeight;
            } else {
                labelHeight = 0f;
            }
        }

        // Margins only grow here: each is the larger of its current value and the label plus
        // legend space, so repeated layout passes cannot shrink them.
        if (mDrawYLabels) {
            mOffsetLeft = Math.max(mOffsetLeft, labelLeftWidth + mLegend.getOffsetLeft());
            mOffsetRight = Math.max(mOffsetRight, labelRightWidth + mLegend.getOffsetRight());
        }else {
            mOffsetLeft = Math.max(mOffsetLeft, mLegend.getOffsetLeft());
            mOffsetRight = Math.max(mOffsetRight, mLegend.getOffsetRight());
        }

        if (mDrawXLabels){
            mOffsetTop = Math.max(mOffsetTop, mLegend.getOffsetTop() + labelHeight);
            mOffsetBottom = Math.max(mOffsetBottom, offsetBottom + mLegend.getOffsetBottom());
        }else {
            mOffsetTop = Math.max(mOffsetTop, mLegend.getOffsetTop());
            mOffsetBottom = Math.max(mOffsetBottom, mLegend.getOffsetBottom());
        }

        // Rebuilds the content rect and matrices so the new margins and gutter take effect.
        onResetOffsets();
    }


    /**
     * Called after offsets change; prepareMatrix recomputes availableXSpace and all three matrix
     * pairs.
     */
    @Override
    protected void onResetOffsets() {
        prepareContentRect();
        prepareMatrix();
    }

    /**
     * 自定义 x 轴显示的 labels 只 考虑最大的
     */
    @Override
    protected void prepareXLabels() {

        // 左右两边 取最大的 label
        ArrayList<String> x = mCurrentData.getXVals();
        // Measures every category name with the category label paint and keeps the widest. That
        // width is capped at a share of the screen width minus 24 dp margins, taken on both sides
        // in basic mode. For example, a 1080 px screen at 3 px per dp in basic mode gives 936 px;
        // with one label column the cap is 936 * 0.33, about 308, so a 400 px name is limited to
        // 308 px.
        int count = mCurrentData.getXValCount();

        int max = 0;

        for (int i = 0; i < count; i++) {

            int len = Utils.calcTextWidth(mXLabelPaint, x.get(i));

            if (len > max)
                max = len;
        }

        //左右宽度平分
        float ylabelWidthPercent = getYlabelWidthPercent();
        float x_max = 0;
        if (mDrawBasicChart) {
            //左右各预留24dp 平分
            x_max = Utils.getScreenWidth() - 2f * Utils.convertDpToPixel(24f);
        } else {
            //左预留24dp
            x_max = Utils.getScreenWidth() - Utils.convertDpToPixel(24f);
        }

        mXLabels.mLabelWidth = (int) Math.min(max, x_max * ylabelWidthPercent);
        // The height of a sample string with tall and descending letters sets the per-category
        // spacing used by calcModulus.
        mXLabels.mLabelHeight = Utils.calcTextHeight(mXLabelPaint, "GPq");
    }


    /**
     * labels 可占的屏幕宽度比例 两边都有时 0.25 否则 0.33
     */
    private float getYlabelWidthPercent() {
        //左右两边
        if (mYLabels.getPosition() == YLabelPosition.BOTH_SIDED) {
            // Two label columns each get a quarter of the width; a single column gets a third.
            return 0.25f;
        }
        return 0.33f;
    }


    /**
     * 计算 数值 labels 的位置 和 小数位数
     */
    @Override
    protected void prepareYLabels() {

        // Computes the value ticks. The result is empty when no ticks are requested or the range
        // is not positive, which leaves drawXLabels and drawYLabelLines with nothing to draw.
        final float min = mYChartMin;
        final float max = mYChartMax;

        int labelCount = mYLabels.getLabelCount();
        double range = max - min;

        if (labelCount == 0 || range <= 0) {
            mYLabels.mEntries = new float[0];
            mYLabels.mEntryCount = 0;
            return;
        }

        // 数据段 之间的宽度
        double rawInterval = range / labelCount;
        rawInterval = Utils.roundToNextSignificant(rawInterval);

        // 看数据段宽度的范围
        double interval = rawInterval;
        // For example, an interval of 70 gives magnitude 10 and first digit 7, so the interval is
        // raised to 100; likewise 0.7 becomes 1.
        double intervalMagnitude = Math.pow(10, (int) Math.floor(Math.log10(interval)));
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or 90
            interval = 10 * intervalMagnitude;
        }

        // Ticks snap to multiples of the interval inside the range. For instance, a range of
        // -5..205 with interval 40 gives first = 0 and last = 200, so the counting loop below
        // yields 6 ticks: 0, 40 ... 200.
        double first = Math.ceil(min / interval) * interval;
        double last = Utils.nextUp(Math.floor(max / interval) * interval);

        double f;
        int i;
        int n = 0;
        // 自动缩放时 直接用最小最大值
        if (mCurrentData.ismYAutoZoom()) {
            first = min;
            last = max;
        }
        for (f = first; f <= last; f += interval) {
            ++n;
        }

        // With fixed values, the first and/or last tick is overwritten with the user minimum or
        // maximum, so the axis shows the exact bounds; the ticks in between stay on the interval
        // grid.
        if (mFixedYValues) {

            int firstLabel = 0;
            int lastLabel = 0;

            float firstLabelValue = 0;
            float lastLabelValue = 0;

            if (!mCurrentData.getYMinUDDisabled()) {
                firstLabel = 1;
                firstLabelValue = mCurrentData.getYMinUD();
            }

            if (!mCurrentData.getYMaxUDDisabled()) {
                lastLabel = 1;
                lastLabelValue = mCurrentData.getYMaxUD();
            }

            mYLabels.mEntryCount = n;
            mYLabels.mEntries = new float[n];

            for (i = 0; i < n; i++) {
                mYLabels.mEntries[i] = (float) first;
                first += interval;
            }

            if (firstLabel == 1 && lastLabel == 1) {
                mYLabels.mEntries[0] = firstLabelValue;
                mYLabels.mEntries[n - 1] = lastLabelValue;
            } else if (firstLabel == 1) {
                // 把第一个 label 修为最小 限
                mYLabels.mEntries[0] = firstLabelValue;
            } else if (lastLabel == 1) {
                // 把最后一个 label 修为最大限
                mYLabels.mEntries[n - 1] = lastLabelValue;
            }

        } else {

            mYLabels.mEntryCount = n;
            mYLabels.mEntries = new float[n];

            for (i = 0; i < n; i++) {

                mYLabels.mEntries[i] = (float) first;
                first += interval;
            }
        }



        // set decimals
        if (interval < 1) {
            // Decimal places follow the interval: 0.2 gives ceil(0.70) = 1 and 0.05 gives
            // ceil(1.30) = 2; intervals of 1 or more show no decimals.
            mYLabels.mDecimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            mYLabels.mDecimals = 0;
        }
    }

    /**
     * Rebuilds the legend with one entry per original data set, labelled with the set's label and
     * coloured with its first colour. The previous legend, if any, is passed to apply on the new
     * one before it replaces mLegend. drawLegend uses only the first two labels.
     */
    @Override
    public void prepareLegend() {
        // 准备图例Legend
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int i = 0; i < mOriginalData.getDataSetCount(); i++) {

            DataSet dataSet = mOriginalData.getDataSetByIndex(i);

            // 准备legend
            labels.add(dataSet.getLabel());
            colors.add(dataSet.getColors().get(0));
        }

        Legend legend = new Legend(colors, labels);
        if (mLegend != null) {
            legend.apply(mLegend);
        }
        mLegend = legend;
    }

    /**
     * 要考虑 当以 X labels 过长时滚动时 要模运算下
     */
    @Override
    protected void calcModulus() {

        // Works out how many category labels to step over so they do not overlap: the total label
        // height across all categories is divided by the content height times the touch matrix's y
        // zoom, then rounded up. For 30 categories of 40 px in a 600 px content area, 1200 / 600 =
        // 2 at zoom 1, so every second label is drawn; at zoom 2 the step drops to 1.
        float[] values = new float[9];

        mMatrixTouch.getValues(values);

        XLabels mXLabels = this.mXLabels;
        int totalXLabelHeight = mCurrentData.getXValCount() * this.mXLabels.mLabelHeight;
        float content_height = mContentRect.height();
        mXLabels.mXAxisLabelModulus = (int) Math.ceil((totalXLabelHeight)
                / (content_height * values[Matrix.MSCALE_Y]));
    }

    /**
     * 要考虑 左右两边 再加上条形 每段 可显示的宽高
     */
    @Override
    public float getMaxScaleY() {
        // 每屏 可显示的段数
        return mDeltaX / 1.5f;
    }

    // 绘制 Y 轴 0 位线
    @Override
    protected void drawYZeroLine() {
        // Draws the inner edge of each half as a vertical line from category position 0 to
        // mDeltaX. Position 0 in value space is the padded mYChartMin. The lines skip the touch
        // matrix, so they stay in place while the bars are dragged or zoomed.
        float[] y_0Pos = {0, 0, 0, mDeltaX};
        transformLeftPointArrayWithoutTouch(y_0Pos);
        mDrawCanvas.drawLines(y_0Pos, mBorderPaint);
        float[] y_0RightPos = {0, 0, 0, mDeltaX};
        transformRightPointArrayWithoutTouch(y_0RightPos);
        mDrawCanvas.drawLines(y_0RightPos, mBorderPaint);
    }

    @Override
    protected void drawLimitLines() {

        // Draws a vertical line for each limit whose value lies within the padded range, spanning
        // the full category extent; limits outside it are skipped. The line's type decides the
        // half: 3 and 6 use the left transform, 4 and 7 the right, 5 both, and any other type
        // draws nothing.
        ArrayList<LimitLine> y_limit_labels = ((BarLineScatterCandleRadarData) mOriginalData).getLimitLines();

        if (y_limit_labels == null || !mDrawLimitLines) {
            return;
        }

        float[] position = new float[]{0, 0, 0, 0};

        for (int i = 0; i < y_limit_labels.size(); i++) {

            LimitLine l = y_limit_labels.get(i);

            float limit_ylable = l.getLimit();
            if (limit_ylable > mYChartMax || limit_ylable < mYChartMin) {
                continue;
            }

            position[0] = l.getLimit() - mYChartMin; // 200 - 100 = 100
            position[1] = 0;
            position[2] = l.getLimit() - mYChartMin; // 200 - 100 = 100
            position[3] = mDeltaX;

            switch (l.getType()) {
                // 左边
                case 3:
                case 6: {
                    transformLeftPointArrayWithoutTouch(position);
                    drawLimitLine(l, position);
                    break;
                }
                // 右边
                case 4:
                case 7: {
                    transformRightPointArrayWithoutTouch(position);
                    drawLimitLine(l, position);
                    break;
                }
                // 左右两边
                case 5: {
                    transformLeftPointArrayWithoutTouch(position);
                    drawLimitLine(l, position);

                    //重新赋值 position
                    position[0] = l.getLimit() - mYChartMin; // 200 - 100 = 100
                    position[1] = 0;
                    position[2] = l.getLimit() - mYChartMin; // 200 - 100 = 100
                    position[3] = mDeltaX;

                    transformRightPointArrayWithoutTouch(position);
                    drawLimitLine(l, position);
                    break;
                }
            }
        }
    }

    // 绘制 限值 的 辅助线 和 警戒线
    private void drawLimitLine(LimitLine l, float[] position) {

        // Applies the line's dash effect and width, then draws a straight path between the two
        // mapped points. Warning lines use mWarnLineColor and are drawn only while warnSwitch is
        // on. All other lines use mGuidesLineColor, so the LimitLine's own colour does not reach
        // the line.
        float lineWidth = l.getLineWidth();

        mLimitLinePaint.setPathEffect(l.getDashPathEffect());
        mLimitLinePaint.setStrokeWidth(lineWidth);

        if (l.isWarningLine()) {

            // warnSwitch 用来控制 告警线是否显示
            if (warnSwitch) {
                mLimitLinePaint.setColor(mWarnLineColor);
                Path warn_limit_path = new Path();
                warn_limit_path.moveTo(position[0], position[1]);
                warn_limit_path.lineTo(position[2], position[3]);

                mDrawCanvas.drawPath(warn_limit_path, mLimitLinePaint);
            }
        } else {

            mLimitLinePaint.setColor(mGuidesLineColor);

            Path limit_path = new Path();
            limit_path.moveTo(position[0], position[1]);
            limit_path.lineTo(position[2], position[3]);

            mDrawCanvas.drawPath(limit_path, mLimitLinePaint);
        }
    }

    @Override
    protected void drawLimitLineLabels() {

        // Labels each in-range limit at the bottom end of its line (category position mDeltaX).
        // The label width adds five 1 dp paddings to the measured text width.
        if (!mDrawLimitLines) {
            return;
        }

        ArrayList<LimitLine> y_limit_labels = ((BarLineScatterCandleRadarData) mOriginalData).getLimitLines();
        if (y_limit_labels == null) {
            return;
        }
        float[] position = new float[]{0, 0};

        for (int i = 0; i < y_limit_labels.size(); i++) {

            LimitLine l = y_limit_labels.get(i);
            /*
             * skip LimitLines whose limit is out of the minY and maxY bound
             */
            float limit_ylable = l.getLimit();
            boolean isWarn = l.isWarningLine();
            if (limit_ylable > mYChartMax || limit_ylable < mYChartMin) {
                continue;
            }

            mLimitLineInfoPaint.setColor(l.getLineColor());
            mLimitLineInfoPaint.setPathEffect(l.getDashPathEffect());
            mLimitLineInfoPaint.setStrokeWidth(l.getLineWidth());

            position[0] = l.getLimit() - mYChartMin; // 200 - 100 = 100
            position[1] = mDeltaX;

            String labelString = Utils.formatNumber(l.getLimit());
            int padding = (int) Utils.convertDpToPixel(1f);
            float labelHeight = Utils.calcTextHeight(mLimitLineInfoPaint, labelString);
            float labelWidth = padding * 5 + Utils.calcTextWidth(mLimitLineInfoPaint, labelString);

            // Warning labels appear only while warnSwitch is on and only for types 6 (left
            // transform) and 7 (right). Guide labels are drawn for types 3 (left), 4 (right) and 5
            // (both). The helper methods overwrite the colour set on mLimitLineInfoPaint above
            // with the warning or guide text colour.
            if (isWarn) {
                if (warnSwitch) {
                    switch (l.getType()) {
                        // 左边
                        case 6: {
                            transformLeftPointArrayWithoutTouch(position);
                            drawWarnLabel(labelString, position, labelHeight, labelWidth);
                            break;
                        }
                        // 右边
                        case 7: {
                            transformRightPointArrayWithoutTouch(position);
                            drawWarnLabel(labelString, position, labelHeight, labelWidth);
                            break;
                        }
                    }
                }
            } else {
                switch (l.getType()) {
                    // 左边
                    case 3: {
                        transformLeftPointArrayWithoutTouch(position);
                        drawGuideLabel(labelString, position, labelHeight, labelWidth);
                        break;
                    }
                    // 右边
                    case 4: {
                        transformRightPointArrayWithoutTouch(position);
                        drawGuideLabel(labelString, position, labelHeight, labelWidth);
                        break;
                    }
                    // 左右两边
                    case 5: {
                        //左边
                        transformLeftPointArrayWithoutTouch(position);
                        drawGuideLabel(labelString, position, labelHeight, labelWidth);

                        // Reset to value space before the second mapping, as in drawLimitLines.
                        position[0] = l.getLimit() - mYChartMin; // 200 - 100 = 100
                        position[1] = mDeltaX;

                        transformRightPointArrayWithoutTouch(position);
                        drawGuideLabel(labelString, position, labelHeight, labelWidth);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 绘制 告警标识
     */
    private void drawWarnLabel(String labelString, float[] position, float labelHeight, float labelWidth) {

        // Fills a background box centred horizontally on the anchor and lying one to two text
        // heights below it. The text is then drawn with its baseline on the box's bottom edge,
        // starting at the box's left edge. A new paint is created for each label.
        Paint labelBgColorPaint = new Paint();
        labelBgColorPaint.setStyle(Style.FILL);
        labelBgColorPaint.setColor(mWarnBgColor);
        labelBgColorPaint.setAntiAlias(true);
        //先画背景图
        mDrawCanvas.drawRect(position[0] - labelWidth / 2, position[1] + labelHeight,
                position[0] + labelWidth / 2, position[1] + (2 * labelHeight), labelBgColorPaint);

        //再画文字
        mLimitLineInfoPaint.setColor(mWarnTextColor);
        mDrawCanvas.drawText(labelString, position[0] - labelWidth / 2, position[1] + (2 * labelHeight),
                mLimitLineInfoPaint);
    }

    /**
     * 绘制 辅助线的 Tag
     */
    private void drawGuideLabel(String labelString, float[] position, float labelHeight, float labelWidth) {

        // Draws a bitmap of the guide background drawable sized to the label plus padding: one
        // padding wider and eight paddings taller. It is placed three paddings left of the text
        // and six paddings above the text band, and the text goes at the same spot as a warning
        // label. The bitmap is rebuilt for every label.
        int padding = (int) Utils.convertDpToPixel(1f);
        Bitmap b = convertDrawable2Bitmap(R.drawable.ico_guide_label_bg_bottom, (int) (labelWidth + padding),
                (int) (labelHeight + padding * 8));

        Paint labelBgColorPaint = new Paint();
        labelBgColorPaint.setStyle(Style.FILL);
        labelBgColorPaint.setColor(mGuidesBgColor);
        labelBgColorPaint.setAntiAlias(true);
        //先画背景图
        mDrawCanvas.drawBitmap(b, position[0] - labelWidth / 2 - (3 * padding),
                position[1] + labelHeight - (6 * padding), labelBgColorPaint);

        //再画文字
        mLimitLineInfoPaint.setColor(mGuidesTextColor);
        mDrawCanvas.drawText(labelString, position[0] - labelWidth / 2, position[1] + (2 * labelHeight),
                mLimitLineInfoPaint);
    }

    // 左总 右总
    @Override
    protected void drawLegend() {

        // Places the first legend label centred under the left half and the second, if present,
        // under the right half. The horizontal centre is the midpoint of the value range mapped
        // through each half's transform without touch, which lands at the middle of the half; for
        // example, 48 + 392 - 196 = 244 px for a 392 px half.
        if (!mDrawLegend || mLegend == null) {
            return;
        }

        String[] labels = mLegend.getLegendLabels();

        if (labels.length <= 0) {// 没数据就不调用drawLegend
            return;
        }

        float[] rightLegendPosition = new float[]{0, 0};
        float[] leftLegendPosition = new float[]{0, 0};

        //左图例横坐标位置
        leftLegendPosition[0] = (mYChartMax - mYChartMin) / 2;
        rightLegendPosition[0] = (mYChartMax - mYChartMin) / 2;

        //纵坐标位置
        leftLegendPosition[1] = mDeltaX;
        rightLegendPosition[1] = mDeltaX;

        transformLeftPointArrayWithoutTouch(leftLegendPosition);
        transformRightPointArrayWithoutTouch(rightLegendPosition);

        String leftLegend = mLegend.getLegendLabels()[0];
        float leftLegendLen = Utils.calcTextWidth(mLegendLabelPaint, leftLegend) / 2;

        float leftLegendHeight = 4 * Utils.calcTextHeight(mLegendLabelPaint, "l");

        // The mapped vertical positions are discarded: both labels sit four text heights below the
        // bottom of the content area.
        float offsetY = getHeight() - mOffsetBottom;
        leftLegendPosition[1] = offsetY;
        rightLegendPosition[1] = offsetY;

        mLegendLabelPaint.setTextAlign(Align.LEFT);
        mLegendLabelPaint.setColor(mLegendLabelColor);
        // The text is drawn on a horizontal path that starts half the text width left of the
        // centre, so left-aligned text ends up centred. The path is reset and reused for the right
        // label.
        Path rect = new Path();
        rect.moveTo(leftLegendPosition[0] - leftLegendLen, leftLegendPosition[1] + leftLegendHeight);
        rect.lineTo(leftLegendPosition[0] + leftLegendLen, leftLegendPosition[1] + leftLegendHeight);
        rect.close();

        mDrawCanvas.drawTextOnPath(leftLegend, rect, 0f, 0f, mLegendLabelPaint);

        if (labels.length > 1) {
            String rightLegend = mLegend.getLegendLabels()[1];
            float rightLegendLen = Utils.calcTextWidth(mLegendLabelPaint, rightLegend) / 2;

            float rightLegendHeight = 4 * Utils.calcTextHeight(mLegendLabelPaint, "l");

            rect.reset();
            rect.moveTo(rightLegendPosition[0] - rightLegendLen, rightLegendPosition[1] + rightLegendHeight);
            rect.lineTo(rightLegendPosition[0] + rightLegendLen, rightLegendPosition[1] + rightLegendHeight);
            rect.close();

            mDrawCanvas.drawTextOnPath(rightLegend, rect, 0f, 0f, mLegendLabelPaint);
        }
    }

    @Override
    protected void drawBorder() {

        super.drawBorder();
    }

    /**
     * Y轴向下时 需要注意X值 不是从0开始的
     */
    @Override
    protected float[] getMarkerPosition(Entry e, int dataSetIndex) {
        // Returns a value-space point for a marker. Its x is the value above mYChartMin scaled by
        // mPhaseY, so it follows the animation, and its y is the middle of the entry's bar band.
        // The band starts at entry position * groupSpace + xIndex, and the bar centre lies half a
        // group space plus 0.5 further on. For position 3, xIndex 3 and space 0.2 that is 3.6 +
        // 0.1 + 0.5 = 4.2.
        float[] pts = new float[2];

        BarData bd = (BarData) mCurrentData;
        float space = bd.getGroupSpace();
        float startX = mCurrentData.getDataSetByIndex(dataSetIndex).getEntryPosition(e) * space + e.getXIndex();
        float markerX = startX + space / 2f + 0.5f;

        pts[0] = (e.getVal() - mYChartMin) * mPhaseY;
        pts[1] = markerX;

        return pts;
    }


    /**
     * 绘制 标记框 保证逆序
     */
    @Override
    protected void drawMarkers() {

        // Creates a fresh marker view for each comment, walking the comments from last to first,
        // and replaces markerViews with the new list on every draw. A comment is skipped when its
        // category exceeds mDeltaX or the part revealed by mPhaseX, or when its entry is missing.
        if (!mDrawMarkerViews || mCommentModel == null) {
            return;
        }

        ArrayList<CommentModel.CommentItem> mCommentItems = mCommentModel.getCommentItems();

        if (mCommentItems != null) {

            markerViews = new ArrayList<>();

            for (int i = mCommentItems.size() - 1; i >= 0; i--) {
                CommentModel.CommentItem data = mCommentItems.get(i);
                int xIndex = data.getCategoryIndex();
                int dataSetIndex = data.getSeriesIndex();
                // 小于 等于 可显示的最大值
                if (xIndex <= mDeltaX && xIndex <= mDeltaX * mPhaseX) {

                    Entry entry = getEntryByDataSetIndex(xIndex, dataSetIndex);
                    if (entry == null) {
                        continue;
                    }

                    McBaseMarkerView markerView = new McHorizontalMarkerView(getContext());

                    markerView.refreshContent(entry, dataSetIndex);
                    markerView.setComment(data.getComment());
                    // Data set 0 maps through the left half and any other set through the right,
                    // matching drawData; the touch matrix is included so markers move with their
                    // bars.
                    float[] markerPosition = getMarkerPosition(entry, dataSetIndex);

                    // 第一个数据集在左边
                    if (dataSetIndex == 0) {
                        transformLeftPointArray(markerPosition);
                    } else {
                        transformRightPointArray(markerPosition);
                    }
                    markerView.setLocation(markerPosition[0], markerPosition[1]);
                    markerView.draw(mDrawCanvas, markerPosition[0], markerPosition[1]);

                    markerViews.add(markerView);
                }
            }
        }
    }
    @Override
    protected void drawHighlights() {

        // For each highlighted category, overlays the bar of every data set at that index in the
        // set's highlight colour and alpha. It uses the same band geometry as drawData, with the
        // entry position taken as xIndex. Indices outside 0..YValCount-1, missing entries, and
        // values below mYChartMin are skipped.
        BarData barData = (BarData) mOriginalData;
        int dataSetCount = mOriginalData.getDataSetCount();

        for (int i = 0; i < mIndicesToHighlight.length; i++) {

            int xIndex = mIndicesToHighlight[i].getXIndex();

            for (int j = 0; j < dataSetCount; j++) {

                BarDataSet dataSet = (BarDataSet) mCurrentData.getDataSetByIndex(j);

                mHighlightPaint.setColor(dataSet.getHighLightColor());
                mHighlightPaint.setAlpha(dataSet.getHighLightAlpha());

                if (xIndex < mCurrentData.getYValCount() && xIndex >= 0) {

                    BarEntry e = (BarEntry) getEntryByDataSetIndex(xIndex, j);

                    // if the entry is null, continue
                    if (e != null) {
                        float space = barData.getGroupSpace();
                        float startX = xIndex * space + xIndex;
                        float markerX = startX + space / 2f;
                        float markerY = e.getVal() - mYChartMin;

                        // some extra checks for not existing values
                        if (!Float.isNaN(markerY) && markerY >= 0f) {

                            prepareCompareBar(markerX, markerY, dataSet.getBarSpace(), j == 0);

                            mDrawCanvas.drawRect(mBarRect, mHighlightPaint);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void drawData() {

        // Draws each data set's bars, set 0 in the left half and all others in the right half.
        // mPhaseX limits how many entries are drawn: the last index is round(phaseX * count) - 1,
        // so 10 entries at phase 0.5 draw indices 0..4.
        BarData bardata = (BarData) mCurrentData;
        ArrayList<? extends DataSet> bars = bardata.getDataSets();

        int dataSets = bardata.getDataSetCount();
        float space = bardata.getGroupSpace();

        for (int i = 0; i < dataSets; i++) {

            BarDataSet set = (BarDataSet) bars.get(i);
            ArrayList<? extends Entry> vals = set.getYVals();

            // calculate the correct number of entries to draw, depending on the phase
            int entries = (int) (mPhaseX * set.getEntryCount() + 0.5) - 1;

            for (int j = 0; j <= entries; j++) {

                BarEntry e = (BarEntry) vals.get(j);

                // Entry j's band starts at its xIndex plus j group spaces, and markerX sits half a
                // group space into it. prepareCompareBar then insets the bar by half the bar space
                // at each end of the unit-high slot.
                float startX = e.getXIndex() + j * space;
                float markerX = startX + space / 2f;

                float markerY = e.getVal() - mYChartMin;

                // Values below the padded minimum would give a negative length and are skipped.
                if (Float.isNaN(markerY) || markerY < 0f) {
                    continue;
                }

                prepareCompareBar(markerX, markerY, set.getBarSpace(), i == 0);

                // 因为 倒着画 所以 X从1开始 底部在外面的就不画了
                if (mInvertYAxis) {
                    // With categories running downwards, a bar above the content top is skipped,
                    // and the first bar below the content bottom ends this data set, because all
                    // later bars lie further down.
                    if (isOffContentTop(mBarRect.bottom)) {
                        continue;
                    } else if (isOffContentBottom(mBarRect.top)) {
                        break;
                    }
                } else { // 从 0 开始 上面在外不画了

                    if (isOffContentBottom(mBarRect.top)) {
                        continue;
                    } else if (isOffContentTop(mBarRect.bottom)) {
                        break;
                    }
                }

                // The shadow is drawn before the bar so the bar covers it.
                if (mDrawBarShadow) {

                    mRenderPaint.setColor(set.getBarShadowColor());
                    mDrawCanvas.drawRect(mBarShadow, mRenderPaint);
                }

                // Bar colours are picked per entry index from the set's colour list.
                mRenderPaint.setColor(set.getColor(j));
                mDrawCanvas.drawRect(mBarRect, mRenderPaint);
            }
        }
    }

    /**
     * prepares the bar for drawing and calculates the LEFT/RIGHT value
     * 这个关乎 是柱状图 还是 Gantt 条形图
     * 这个函数 基本用不到了
     */
    private void prepareBar(float markerX, float markerY, float barSpace) {

        float barSpaceHalf = barSpace / 2f;

        float left = markerY <= 0.0f ? markerY : 0.0f;
        float right = markerY >= 0.0f ? markerY : 0.0f;

        float top = markerX + barSpaceHalf;
        float bottom = markerX + 1f - barSpaceHalf;

        mBarRect.set(left, top, right, bottom);

        transformRectWithPhase(mBarRect);

        if (mDrawBarShadow) {
            mBarShadow.set(mBarRect.left, mOffsetTop, mBarRect.right, getHeight() - mOffsetBottom);
        }
    }

    /**
     * inflate all vertices of the given rect, depending on phase vars
     * 左右同屏 的情形 要单独调用 transformLeftRectWithPhase transformRightRectWithPhase
     */
    @Override
    protected void transformRectWithPhase(RectF r) {

        // Animates the bar by scaling its far edge with mPhaseY: the right edge for bars extending
        // right of zero, otherwise the left edge, so bars grow out of zero. The rect then goes
        // through the full-width value, touch and offset matrices.
        if (r.right > 0) { // right 正数
            r.right *= mPhaseY;
        } else { // left 负数
            r.left *= mPhaseY;
        }

        mMatrixValueToPx.mapRect(r);
        // mMatrixTouch is for scale ....
        mMatrixTouch.mapRect(r);
        mMatrixOffset.mapRect(r);
    }

    /**
     * 双向比较的 条形 保存特有的
     *
     *         左边 markerY <= 0.0f ? markerY : 0.0f;
     *         右边 markerY >= 0.0f ? markerY : 0.0f;
     */
    private void prepareCompareBar(float markerX, float markerY,
                                   float barSpace, boolean isLeft) {

        // Builds the bar in value space: the vertical extent is the unit slot after markerX, inset
        // by half barSpace at each end, and the horizontal extent runs from 0 to markerY. For
        // markerX 3.6, barSpace 0.2 and markerY 80 the rect is left 0, top 3.7, right 80, bottom
        // 4.5. The chosen half's transform then mirrors it or not.
        float barSpaceHalf = barSpace / 2f;

        float top = markerX + barSpaceHalf;
        float bottom = markerX + 1f - barSpaceHalf;
        float left = markerY <= 0.0f ? markerY : 0.0f;
        float right = markerY >= 0.0f ? markerY : 0.0f;

        mBarRect.set(left, top, right, bottom);

        if (isLeft) {
            transformLeftRectWithPhase(mBarRect);
        } else {
            transformRightRectWithPhase(mBarRect);
        }

        // The shadow takes the bar's mapped horizontal extent and the full content height.
        if (mDrawBarShadow) {
            mBarShadow.set(mBarRect.left, mOffsetTop, mBarRect.right, getHeight() - mOffsetBottom);
        }
    }

    /**
     * Scales the bar's far edge by mPhaseY (80 becomes 40 at phase 0.5), then maps it through the
     * left value matrix, the shared touch matrix and the left offset. The value matrix's negative
     * x scale swaps the mapped left and right, and mapRect stores the sorted bounds, so the rect
     * stays valid.
     */
    protected void transformLeftRectWithPhase(RectF r) {
        if (r.right > 0) { // right 正数
            r.right *= mPhaseY;
        } else { // left 负数
            r.left *= mPhaseY;
        }
        mLeftMatrixValueToPx.mapRect(r);
        // mMatrixTouch is for scale ....
        mMatrixTouch.mapRect(r);
        mLeftMatrixOffset.mapRect(r);
    }

    /**
     * Right-half counterpart; the positive x scale keeps bars growing rightwards from the gutter.
     */
    protected void transformRightRectWithPhase(RectF r) {

        if (r.right > 0) { // right 正数
            r.right *= mPhaseY;
        } else { // left 负数
            r.left *= mPhaseY;
        }

        mRightMatrixValueToPx.mapRect(r);
        // mMatrixTouch is for scale ....
        mMatrixTouch.mapRect(r);
        mRightMatrixOffset.mapRect(r);
    }

    /**
     * Maps value-space points into the left half including the touch matrix, so the results move
     * with zoom and drag; markers and tick labels use it.
     */
    public void transformLeftPointArray(float[] pts) {

        mLeftMatrixValueToPx.mapPoints(pts);
        mMatrixTouch.mapPoints(pts);
        mLeftMatrixOffset.mapPoints(pts);
    }

    public void transformRightPointArray(float[] pts) {

        mRightMatrixValueToPx.mapPoints(pts);
        mMatrixTouch.mapPoints(pts);
        mRightMatrixOffset.mapPoints(pts);
    }

    /**
     * Maps into the left half without the touch matrix; grid, zero and limit lines and the legend
     * use it, so they keep their screen position.
     */
    public void transformLeftPointArrayWithoutTouch(float[] pts) {
        mLeftMatrixValueToPx.mapPoints(pts);
        mLeftMatrixOffset.mapPoints(pts);
    }

    public void transformRightPointArrayWithoutTouch(float[] pts) {
        mRightMatrixValueToPx.mapPoints(pts);
        mRightMatrixOffset.mapPoints(pts);
    }


    @Override
    protected void drawXLabels(float startBottom) {

        // Draws the value ticks along the horizontal axis of both halves at startBottom. Each tick
        // value minus mYChartMin is mapped through the left and the right transform, including the
        // touch matrix, and the same tick gets a label in each half. The left label uses mYLabels'
        // formatter options and the right one uses mRightYLabels'.
        float[] transformedLeftPosition = {0f, 0f};
        float[] transformedRightPosition = {0f, 0f};
        float lastDrawPosition = 0;
        String lastDrawLabel = null;

        for (int i = 0; i < mYLabels.mEntryCount; i++) {

            transformedLeftPosition[0] = mYLabels.mEntries[i] - mYChartMin;
            transformedRightPosition[0] = mYLabels.mEntries[i] - mYChartMin;
            transformLeftPointArray(transformedLeftPosition);
            transformRightPointArray(transformedRightPosition);

            String leftLabel;
            String rightLabel;
            // 显示百分比
            if (mYLabelsShowPercentValue) {
                // Percent mode multiplies the tick by 100 and appends a percent sign, bypassing
                // both formatters.
                leftLabel = Utils.formatNumber(mYLabels.mEntries[i] * 100.0f) + "%";
                rightLabel = Utils.formatNumber(mYLabels.mEntries[i] * 100.0f) + "%";
            } else {
                if (mYLabels.isDefaultLabelFormatter()) {
                    leftLabel = Utils.formatNumber(mYLabels.mEntries[i]);
                } else {
                    leftLabel = Utils.getYLabelFormattedValue(mYLabels.mEntries[i], mYLabels.isPercentFormatter(), mYLabels.isCurrentLangCodeZh(), mYLabels.getDecimalDigits(), mYLabels.isMillesimal(), mYLabels.getFormatterUnit());
                }

                if (mRightYLabels.isDefaultLabelFormatter()) {
                    rightLabel = Utils.formatNumber(mYLabels.mEntries[i]);
                } else {
                    rightLabel = Utils.getYLabelFormattedValue(mYLabels.mEntries[i], mRightYLabels.isPercentFormatter(), mRightYLabels.isCurrentLangCodeZh(), mRightYLabels.getDecimalDigits(), mRightYLabels.isMillesimal(), mRightYLabels.getFormatterUnit());
                }
            }

            // With the top entry disabled, the loop stops before the last tick is drawn.
            if (!mYLabels.isDrawTopYLabelEntryEnabled() && i >= mYLabels.mEntryCount - 1) {
                break;
            }

            if (mYLabels.isDrawUnitsInYLabelEnabled()) {
                leftLabel += mUnit;
                rightLabel += mUnit;
            }

            // Overlap test on the left half, where higher ticks lie further left: a label is drawn
            // only if its right edge (centre + width / 2) is left of the previous drawn label's
            // left edge. With a previous 40 px label at x 300, a 40 px label at 250 (right edge
            // 270 < 280) is drawn, but one at 265 is not. A lastDrawPosition near 0 means nothing
            // has been drawn yet. The right label follows the left one's decision.
            int lastLabelWidth = 0;
            if (lastDrawLabel != null) {
                lastLabelWidth = Utils.calcTextWidth(mXLabelPaint, lastDrawLabel);
            }
            int labelWidth = Utils.calcTextWidth(mXLabelPaint, leftLabel);
            // 与上一个已画的 label 重叠时 就跳过
            if (lastDrawPosition < 1e-05 || (labelWidth / 2f + transformedLeftPosition[0] < lastDrawPosition - (lastLabelWidth / 2f))) {
                mDrawCanvas.drawText(leftLabel, transformedLeftPosition[0], startBottom, mXLabelPaint);
                mDrawCanvas.drawText(rightLabel, transformedRightPosition[0], startBottom, mXLabelPaint);
                lastDrawPosition = transformedLeftPosition[0];
                lastDrawLabel = leftLabel;
            }
        }
    }

    @Override
    protected void drawXLabelsText(Canvas canvas, String text, float x, float y, Paint paint) {
        // When label rotation is on, the canvas is rotated 90 degrees about the text anchor and
        // restored to the saved count afterwards, so only this text is rotated.
        int id = 0;
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        if (isRotateXLabel()) {
            id = canvas.save();
            // 把画布旋转90度
            canvas.rotate(90, x, y);
        }
        canvas.drawText(text, x, y, paint);
        if (isRotateXLabel()) {
            canvas.restoreToCount(id);
        }
    }

    // 绘制 Y 轴
    @Override
    protected void drawYLabels() {

        // Draws the category names along the vertical axis. The label paint gets the configured
        // typeface, size and colour. Alignment and anchor x follow the label position:
        // right-aligned 5 dp left of the plot, left-aligned 5 dp right of it, centred in the
        // gutter at mOffsetLeft + availableXSpace + mOffsetCenter / 2, or both side columns for
        // any other position.
        if (!mDrawYLabels) {
            return;
        }

        final float[] positions = new float[mYLabels.mEntryCount * 2];

        for (int i = 0; i < positions.length; i += 2) {

            // 只用到了 纵坐标y 的值
            positions[i + 1] = mYLabels.mEntries[i / 2];
        }

        transformPointArray(positions);

        float xoffset = Utils.convertDpToPixel(5f);
        // Half the height of a capital letter is added to each y, so the middle of the text rather
        // than its baseline lines up with the category position.
        float twoLineDiff = Utils.calcTextHeight(mYLabelPaint, "A") / 2f;

        mYLabelPaint.setTypeface(mYLabels.getTypeface());
        mYLabelPaint.setTextSize(mYLabels.getTextSize());
        mYLabelPaint.setColor(mYLabels.getTextColor());

        if (mYLabels.getPosition() == YLabelPosition.LEFT) {
            mYLabelPaint.setTextAlign(Align.RIGHT);
            drawYLabels(mOffsetLeft - xoffset, positions, twoLineDiff);
        } else if (mYLabels.getPosition() == YLabelPosition.RIGHT) {
            mYLabelPaint.setTextAlign(Align.LEFT);
            drawYLabels(getWidth() - mOffsetRight + xoffset, positions, twoLineDiff);
        } else if (mYLabels.getPosition() == YLabelPosition.CENTER){
            mYLabelPaint.setTextAlign(Align.CENTER);
            drawYLabels(mOffsetLeft + availableXSpace + (mOffsetCenter / 2), positions, twoLineDiff);
        } else {
            mYLabelPaint.setTextAlign(Align.RIGHT);
            drawYLabels(mOffsetLeft - xoffset, positions, twoLineDiff);
            mYLabelPaint.setTextAlign(Align.LEFT);
            drawYLabels(getWidth() - mOffsetRight + xoffset, positions, twoLineDiff);
        }
    }

    @Override
    protected void drawYLabels(float filterValue, float[] positions, float twoLineDiff) {

        // Draws category names at x = filterValue, stepping through the categories by
        // mXLabels.mXAxisLabelModulus and computing each y from the category index. Basic mode
        // first turns on centred, clip-avoiding category labels.
        if (mDrawBasicChart) {
            mXLabels.setCenterXLabelText(true);
            mXLabels.setAvoidFirstLastClipping(true);
        }

        float[] position = {0f, 0f};
        // draw
        BarData barData = (BarData) mCurrentData;
        int length = mCurrentData.getXValCount();
        boolean isSingle = length == 1 ? true : false;
        // 如果少则不过滤 只有一条记录除外
        if (mXLabels.isHideMiddleLabels() && !isSingle && !mCurrentData.isDualXLabel()) {
            // Hiding middle labels sets the step to length - 1, so only the first and last
            // categories are labelled (0 and 4 for five). A single category is excluded because a
            // step of 0 would never advance the loop; dual labels are excluded too.
            mXLabels.mXAxisLabelModulus = length - 1;
        }

        for (int i = 0; i < length; i += mXLabels.mXAxisLabelModulus) {

            // Category i sits after i units plus i group spaces, half a group space into its band;
            // centred labels add 0.5 to reach the bar middle. For i = 2 and group space 0.2 this
            // gives 2 + 0.4 + 0.1 = 2.5, or 3.0 when centred.
            position[1] = i + i * barData.getGroupSpace() + barData.getGroupSpace() / 2f;

            if (mXLabels.isCenterXLabelsEnabled()) {
                position[1] += 0.5f;
            }

            transformPointArray(position);

            // Only labels whose mapped y lies inside the vertical content area are drawn, so
            // categories scrolled out of view are dropped.
            if (position[1] >= mOffsetTop && position[1] <= getHeight()
                    - mOffsetBottom) {
                String label = mCurrentData.getXVals().get(i);

                float xOffset = Utils.convertDpToPixel(5f);
                // The width handed to cutLabel is the label column: the left margin minus 5 dp,
                // the right margin minus 5 dp for RIGHT, or the whole gutter for CENTER.
                float yOffset = mOffsetLeft - xOffset;
                if (mYLabels.getPosition() == YLabelPosition.RIGHT) {
                    yOffset = mOffsetRight - xOffset;
                } else if (mYLabels.getPosition() == YLabelPosition.CENTER) {
                    yOffset = mOffsetCenter;
                }
                label = cutLabel(label, yOffset, mYLabelPaint);
                mDrawCanvas.drawText(label, filterValue, position[1] + twoLineDiff, mYLabelPaint);


            }
        }
    }

    // 绘制 Y Label 辅助线 左右两边分别画
    @Override
    protected void drawYLabelLines() {

        // Draws a vertical grid line at every value tick in each half, spanning category positions
        // 0 to mDeltaX. The ticks are shifted by mYChartMin and mapped without the touch matrix. A
        // 0.5 dp paint in mYLabelLineColor is created on each call.
        float[] positions = new float[mYLabels.mEntryCount];

        // only the label values are needed
        for (int i = 0; i < positions.length; i++) {

            positions[i] = mYLabels.mEntries[i] - mYChartMin;
        }

        Paint lineAxisPaint = new Paint();
        lineAxisPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        lineAxisPaint.setColor(mYLabelLineColor);

        float[] leftAxisYPosition = {0, 0, 0, 0};
        float[] rightAxisYPosition = {0, 0, 0, 0};

        for (int i = 0; i < positions.length; i++) {
            leftAxisYPosition[0] = positions[i];
            leftAxisYPosition[1] = 0;
            leftAxisYPosition[2] = positions[i];
            leftAxisYPosition[3] = mDeltaX;

            transformLeftPointArrayWithoutTouch(leftAxisYPosition);

            mDrawCanvas.drawLines(leftAxisYPosition, lineAxisPaint);

            rightAxisYPosition[0] = positions[i];
            rightAxisYPosition[1] = 0;
            rightAxisYPosition[2] = positions[i];
            rightAxisYPosition[3] = mDeltaX;

            transformRightPointArrayWithoutTouch(rightAxisYPosition);

            mDrawCanvas.drawLines(rightAxisYPosition, lineAxisPaint);
        }
    }

    /**
     * Draws values beside the bars only while value drawing is on and the value count is below
     * mMaxVisibleCount times the x zoom. yOffset is -5 dp when drawing above the bar, otherwise
     * 1.5 times the height of a digit, and it is added to the y of every value.
     */
    @Override
    protected void drawValues() {

        // if values are drawn
        if (mDrawYValues && mCurrentData.getYValCount() < mMaxVisibleCount * mScaleX) {

            ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();

            // 值 与 条形 之间的 偏移
            float yOffset = 0;
            if (mDrawValueAboveBar) {
                yOffset = -Utils.convertDpToPixel(5f);

            } else {
                yOffset = Utils.calcTextHeight(mValuePaint, "8") * 1.5f;
            }

            int valueCount = mCurrentData.getDataSetCount();

            for (int i = 0; i < valueCount; i++) {

                BarDataSet dataSet = (BarDataSet) dataSets.get(i);
                ArrayList<BarEntry> entries = dataSet.getYVals();

                float[] valuePoints = generateTransformedValuesBarChart(entries, i);

                // With mDrawValuesForWholeStack false, each entry gets one label with its total
                // value. The loop stops at the first point beyond the right content edge and skips
                // points outside the other edges, and mPhaseX trims it so values appear along with
                // the animation.
                if (!mDrawValuesForWholeStack) {

                    for (int j = 0;
                         j < valuePoints.length * mPhaseX;
                         // 因为 valuePoints 的坐标是一个接一个 所以X坐标在 偶数位置上
                         j += 2) {

                        // make sure the values do not interfear with the View-borders
                        if (isOffContentRight(valuePoints[j]))
                            break;

                        if (isOffContentLeft(valuePoints[j])
                                || isOffContentTop(valuePoints[j + 1])
                                || isOffContentBottom(valuePoints[j + 1])) {
                            continue;
                        }

                        float val = (entries.get(j / 2)).getVal();

                        String formattedValue = mFormatValue.format(val);

                        this.drawValue(formattedValue, valuePoints[j], valuePoints[j + 1] + yOffset);

                    }

                } else {

                    //根据当前的相位 去确定绘制值的数量
                    for (int j = 0; j < (valuePoints.length - 1) * mPhaseX; j += 2) {
                        if (isOffContentRight(valuePoints[j]))
                            break;

                        if (isOffContentLeft(valuePoints[j])
                                || isOffContentTop(valuePoints[j + 1])
                                || isOffContentBottom(valuePoints[j + 1])) {
                            continue;
                        }

                        BarEntry entry = (BarEntry) entries.get(j / 2);
                        float[] allVals = entry.getVals();

                        // When the flag is true, entries without stacked values still get one
                        // label, while stacked entries get one label per segment, all at the
                        // entry's x.
                        if (allVals == null) {
                            drawValue(mFormatValue.format(entry.getVal()),
                                    valuePoints[j], valuePoints[j + 1] + yOffset);

                        } else {

                            float[] transformed = new float[allVals.length * 2];

                            // posY walks down from the total: after segment k is subtracted, posY
                            // + value is the running sum up to and including that segment, which
                            // is the segment's far end. For vals 30 and 20 with total 50 the
                            // labels sit at 50 and 20. Only the y of each transformed pair is set;
                            // the x slots stay 0 and the entry's own x is used.
                            float posY = entry.getVal();


                            // 这里是画 堆积条上的值点
                            for (int k = 0, idx = 0; idx < transformed.length; k++, idx += 2) {

                                float value = allVals[k];

                                posY -= value;
                                transformed[idx + 1] = (posY + value) * mPhaseY;
                            }

                            transformPointArray(transformed);

                            for (int k = 0; k < transformed.length; k += 2) {

                                float val = allVals[k / 2];

                                drawValue(mFormatValue.format(val),
                                        valuePoints[j], transformed[k + 1] + yOffset);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends mUnit to the text when units are drawn in the chart.
     */
    private void drawValue(String valText, float x, float y) {
        if (this.mDrawUnitInChart) {
            this.mDrawCanvas.drawText(valText + this.mUnit, x, y, this.mValuePaint);
        } else {
            this.mDrawCanvas.drawText(valText, x, y, this.mValuePaint);
        }
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {

        // Turns a touch point into a highlight; without data it logs and returns null.
        if (mDataNotSet || this.mCurrentData == null) {
            Log.e("MCChart", "Can't select by touch. No data set.");
            return null;
        } else {

            // Undoes the full-width offset, touch and value matrices in the reverse of their
            // forward order; the y of the result is the category position in band units.
            float[] pts = new float[]{x, y};

            Matrix tmpMatrix = new Matrix();

            mMatrixOffset.invert(tmpMatrix);
            tmpMatrix.mapPoints(pts);

            mMatrixTouch.invert(tmpMatrix);
            tmpMatrix.mapPoints(pts);

            mMatrixValueToPx.invert(tmpMatrix);
            tmpMatrix.mapPoints(pts);

            double xTouchVal = pts[1];

            // Touches above position 0 or below mDeltaX return null.
            if (xTouchVal < 0.0 || xTouchVal > mDeltaX) {// 防出界
                return null;
            }

            if (xTouchVal < 0.0)
                xTouchVal = 0.0;
            if (xTouchVal >= mDeltaX)
                xTouchVal = (float) (mDeltaX - 1);

            int xPos = mOriginalData.getXValCount();
            BarData barData = (BarData) mCurrentData;

            // Subtracts the group spaces before the touched point, estimated proportionally as
            // ratio = xPos * xTouchVal / mDeltaX. With 10 categories, group space 0.2, mDeltaX 12
            // and a touch at 7.5, ratio is 6.25, and 7.5 - 1.25 = 6.25 truncates to category 6,
            // whose band covers 7.2..8.4. A touch at exactly 0 gives an infinite divisor, ratio 0
            // and category 0.
            float halfGroupSpace = barData.getGroupSpace();

            float ratio = (float) (xPos / (mDeltaX / xTouchVal));
            int x_val = (int) (xTouchVal - halfGroupSpace * ratio);//过滤误差

            // 先找左边的数据集 再找右边的
            float val1, val2;
            // The left data set takes priority: the highlight goes to set 0 if it has a non-NaN
            // value at that category, otherwise to set 1, otherwise there is none.
            if (mCurrentData.getDataSetCount() > 0) {
                val1 = this.getYValueByDataSetIndex(x_val, 0);
            } else {
                val1 = Float.NaN;
            }
            if (mCurrentData.getDataSetCount() > 1) {
                val2 = this.getYValueByDataSetIndex(x_val, 1);
            } else {
                val2 = Float.NaN;
            }
            if (!Float.isNaN(val1)) {
                return new Highlight(x_val, 0);
            } else if (!Float.isNaN(val2)) {
                return new Highlight(x_val, 1);
            } else {
                return null;
            }
        }
    }

    @Override
    protected void drawAdditional() {

    }
}
