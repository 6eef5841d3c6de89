/*
 * Draws a horizontal bar chart on top of GridBasedChart by swapping the roles of the axes:
 * category slots (one unit per data set, plus a group space per x value) run down the vertical
 * axis, and bar values run across the horizontal one. calcMinMax turns mDeltaX into the total slot
 * count. calculateOffsets and onResetOffsets size the margins and rebuild mMatrixValueToPx and
 * mMatrixOffset, and every drawing hook then maps value-space points or rectangles through those
 * matrices together with mMatrixTouch. prepareBar writes the shared mBarRect and mBarShadow
 * fields, and drawData and drawHighlights read them right after each call.
 * getHighlightByTouchPoint inverts the same three matrices in reverse to turn a touch back into a
 * group and data-set index. Labels are swapped too: drawXLabels writes the value scale along the
 * bottom, and drawYLabels writes the category names on the left.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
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
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.DataSet;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.Legend.LegendPosition;
import com.pelvara.mcchart.utils.LimitLine;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.mcchart.utils.XLabels;
import com.pelvara.mcchart.utils.XLabels.XLabelPosition;
import com.pelvara.mcchart.utils.YLabels.YLabelPosition;

import java.util.ArrayList;

/**
 * 横向条形图
 */
public class HorizonBarChart extends GridBasedChart {
    private float mSkew = 0.3f;
    private float mDepth = 0.3f;
    private boolean m3DEnabled = false;
    /**
     * Chooses the vertical text offset used in drawValues: true places value text 5 dp above the
     * computed point, and false places it 1.5 digit heights below it.
     */
    private boolean mDrawValueAboveBar = true;
    /**
     * Selects the drawValues branch: true labels each segment of a stacked entry separately, and
     * false writes one value per entry.
     */
    private boolean mDrawValuesForWholeStack = true;
    /**
     * When true, prepareBar also fills mBarShadow, and drawData paints it in the set's shadow
     * colour before the bar, in the branch for sets that report not stacked.
     */
    private boolean mDrawBarShadow = false;

    /**
     * Scratch rectangles that every prepareBar call overwrites; callers must read them before the
     * next call, and the stacked loops shift mBarRect in place after it is filled.
     */
    private RectF mBarShadow = new RectF();
    private RectF mBarRect = new RectF();

    /**
     * Each constructor applies the same defaults after the base constructor: pinch zoom off, drag
     * scaling on, and an inverted y axis, so that category slot 0 maps to the top of the content
     * area (see prepareMatrix).
     */
    public HorizonBarChart(Context context) {
        super(context);
        // 一些默认配置
        setPinchZoom(false);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);
        setTouchZoomEnabled(false);
        setInvertYAxisEnabled(true);
    }

    public HorizonBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPinchZoom(false);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);
        setTouchZoomEnabled(false);
        setInvertYAxisEnabled(true);
    }

    public HorizonBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPinchZoom(false);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);
        setTouchZoomEnabled(false);
        setInvertYAxisEnabled(true);
    }

    @Override
    protected void init() {
        super.init();
        // Highlights are drawn as a fill over the bar; the white colour at 40% alpha is only a
        // starting value, because drawHighlights sets each data set's own colour and alpha before
        // drawing.
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setColor(Utils.adjustAlpha(Color.WHITE, 0.4f));

        // Default margins are 16 dp, with 35 dp at the bottom where drawXLabels writes the value
        // scale; calculateOffsets later only raises these through Math.max.
        mOffsetLeft = Utils.convertDpToPixel(16f);
        mOffsetTop = Utils.convertDpToPixel(16f);
        mOffsetRight = Utils.convertDpToPixel(16f);
        mOffsetBottom = Utils.convertDpToPixel(35f);

        // Only the left border is drawn, which is the edge the bars grow from when the value range
        // starts at zero.
        setBorderPositions(new BorderPosition[]{BorderPosition.LEFT});
    }

    @Override
    public void setDrawBasicChart(boolean drawBasicChart) {
        super.setDrawBasicChart(drawBasicChart);
        // In basic-chart mode the top, right and bottom margins shrink to 6, 0 and 22 dp; the left
        // margin keeps its value, and switching the mode off does not restore the earlier margins.
        if (mDrawBasicChart) {
            mOffsetTop = Utils.convertDpToPixel(6);
            mOffsetRight = Utils.convertDpToPixel(0);
            mOffsetBottom = Utils.convertDpToPixel(22);
        }
    }

    /**
     * Narrows the accepted type to BarData, which the drawing code relies on when it casts
     * mOriginalData and mCurrentData to BarData.
     */
    public void setData(BarData data) {
        super.setData(data);
    }

    /**
     * Draws each limit line as a vertical segment at its value, spanning the whole category range
     * from slot 0 to mDeltaX. The colour comes from the chart's warning or guide colour, and the
     * dash and width come from the line itself. pts is reused for every line and fully rewritten
     * before each transform.
     */
    @Override
    protected void drawLimitLines() {
        ArrayList<LimitLine> limitLines = ((BarLineScatterCandleRadarData) mOriginalData).getLimitLines();
        if (limitLines != null && mDrawLimitLines) {
            float[] pts = {0f, 0f, 0f, 0f};
            for (int i = 0; i < limitLines.size(); i++) {
                LimitLine limitLine = limitLines.get(i);
                pts[0] = limitLine.getLimit();
                pts[1] = 0f;
                pts[2] = limitLine.getLimit();
                pts[3] = mDeltaX;
                transformPointArray(pts);
                if (limitLine.isWarningLine()) {
                    mLimitLinePaint.setColor(mWarnLineColor);
                } else {
                    // 辅助线
                    mLimitLinePaint.setColor(mGuidesLineColor);
                }
                mLimitLinePaint.setPathEffect(limitLine.getDashPathEffect());
                mLimitLinePaint.setStrokeWidth(limitLine.getLineWidth());

                // The path is stroked only when the line is dashed or warnSwitch is on; otherwise
                // this iteration only updates paint settings.
                if (limitLine.isDashedLineEnabled() || warnSwitch) {
                    Path limitPath = new Path();
                    limitPath.moveTo(pts[0], pts[1]);
                    limitPath.lineTo(pts[2], pts[3]);
                    mDrawCanvas.drawPath(limitPath, mLimitLinePaint);
                }
            }
        }
    }

    /**
     * Writes each limit value in a small box just past the end of its line at slot mDeltaX. The
     * box background is a filled rectangle for warning lines and a stretched drawable for guide
     * lines. Labels appear only when the line is dashed or warnSwitch is on, and the two branches
     * differ only in horizontal nudges of the bitmap and the text.
     */
    @Override
    protected void drawLimitLineLabels() {
        if (mDrawLimitLines) {
            ArrayList<LimitLine> limitLines = ((BarLineScatterCandleRadarData) mOriginalData).getLimitLines();
            if (limitLines != null) {
                Paint guideWarnBgPaint = new Paint();
                guideWarnBgPaint.setStyle(Paint.Style.FILL);
                guideWarnBgPaint.setColor(mWarnBgColor);

                Paint guideNormalBgPaint = new Paint();
                guideNormalBgPaint.setStyle(Paint.Style.FILL);
                guideNormalBgPaint.setColor(mGuidesBgColor);
                guideNormalBgPaint.setAntiAlias(true);

                float[] pts = {0f, 0f, 0f, 0f};
                for (int i = 0; i < limitLines.size(); i++) {
                    LimitLine limitLine = limitLines.get(i);

                    float limit = limitLine.getLimit();
                    boolean warnLine = limitLine.isWarningLine();

                    // Limits outside [mYChartMin, mYChartMax] get no label at all.
                    if (limit > mYChartMax || limit < mYChartMin) continue;

                    mLimitLineInfoPaint.setColor(limitLine.getLineColor());
                    mLimitLineInfoPaint.setPathEffect(limitLine.getDashPathEffect());
                    mLimitLineInfoPaint.setStrokeWidth(limitLine.getLineWidth());

                    // Only the first point pair is used: the limit value and the last category
                    // slot, which the inverted y axis places at the bottom of the category range.
                    pts[0] = limitLine.getLimit();
                    pts[1] = mDeltaX;

                    String limitString;
                    // Percent mode multiplies by 100 before formatting, so a limit of 0.25 is
                    // formatted from 25, and then a percent sign is appended.
                    if (mYLabelsShowPercentValue) {
                        limitString = Utils.formatNumber(limitLine.getLimit() * 100) + "%";
                    } else {
                        limitString = Utils.formatNumber(limitLine.getLimit());
                    }
                    //绘制Label的上下左右之间的矩形padding大小8*1dp
                    int padding1 = (int) Utils.convertDpToPixel(1f);
                    int circularRectWidth = padding1;
                    int circularRectRadian = padding1;

                    float limitStringHeight = Utils.calcTextHeight(mLimitLineInfoPaint, limitString);
                    // The measured width gets 5 dp of padding; with 1 dp = 3 px, a 40 px text
                    // gives a 55 px box, centred on the line's x position.
                    float limitStringWidth = Utils.calcTextWidth(mLimitLineInfoPaint, limitString) + padding1 * 5;
                    transformPointArrayWithoutTouch(pts);
                    if (warnLine) {
                        mLimitLineInfoPaint.setColor(mWarnTextColor);
                    } else {
                        mLimitLineInfoPaint.setColor(mGuidesTextColor);
                    }
                    if (limitLine.isDashedLineEnabled()) {
                        if (warnLine) {
                            // The warning box spans from one to two text heights past the line
                            // end, and the text baseline at pts[1] plus two heights sits on its
                            // lower edge.
                            mDrawCanvas.drawRect(pts[0] - limitStringWidth / 2f, pts[1] + 1 * limitStringHeight, pts[0] + limitStringWidth / 2, pts[1] + 2 * limitStringHeight,
                                    guideWarnBgPaint);
                        } else {
                            // The guide background bitmap is 1 dp wider and 8 dp taller than the
                            // text box and is drawn 6 dp higher, so it wraps the text with extra
                            // room above.
                            Bitmap bitmap = convertDrawable2Bitmap(R.drawable.ico_guide_label_bg_bottom, (int) (limitStringWidth + circularRectWidth),
                                    (int) (limitStringHeight + 8 * circularRectRadian));
                            mDrawCanvas.drawBitmap(bitmap, pts[0] - limitStringWidth / 2f - circularRectWidth, pts[1] + 1 * limitStringHeight - 6 * circularRectRadian, guideNormalBgPaint);
                        }
                        mDrawCanvas.drawText(limitString, pts[0] - limitStringWidth / 2f + circularRectWidth * 2f, pts[1] + 2 * limitStringHeight, mLimitLineInfoPaint);
                    } else if (warnSwitch) {
                        if (warnLine) {
                            mDrawCanvas.drawRect(pts[0] - limitStringWidth / 2f, pts[1] + 1 * limitStringHeight, pts[0] + limitStringWidth / 2, pts[1] + 2 * limitStringHeight,
                                    guideWarnBgPaint);
                        } else {
                            Bitmap bitmap = convertDrawable2Bitmap(R.drawable.ico_guide_label_bg_bottom, (int) (limitStringWidth + circularRectWidth),
                                    (int) (limitStringHeight + 8 * circularRectRadian));
                            mDrawCanvas.drawBitmap(bitmap, pts[0] - limitStringWidth / 2f - 3f * circularRectWidth, pts[1] + 1 * limitStringHeight - 6 * circularRectRadian, guideNormalBgPaint);
                        }
                        mDrawCanvas.drawText(limitString, pts[0] - limitStringWidth / 2f, pts[1] + 2 * limitStringHeight, mLimitLineInfoPaint);
                    }
                }
            }
        }
    }

    /**
     * After the base range is computed, mDeltaX is turned into a count of category slots: (mDeltaX
     * + 1) slots per data set, plus one groupSpace per entry of the longest set. For example, if
     * the base leaves mDeltaX at 4, with two data sets, a longest set of 5 entries and groupSpace
     * 0.8, the result is (4 + 1) * 2 + 5 * 0.8 = 14.
     */
    @Override
    protected void calcMinMax(boolean fixedValues) {
        super.calcMinMax(fixedValues);
        mDeltaX += 1f;
        mDeltaX *= mOriginalData.getDataSetCount();
        int maxCount = 0;
        for (int i = 0; i < mOriginalData.getDataSetCount(); i++) {
            DataSet dataSet = mOriginalData.getDataSetByIndex(i);
            if (maxCount < dataSet.getEntryCount()) {
                maxCount = dataSet.getEntryCount();
            }
        }
        mDeltaX += (maxCount) * ((BarData) mOriginalData).getGroupSpace();
    }

    /**
     * Redraws every bar of each highlighted group, one per data set, in the set's highlight colour
     * over the normal bar. Bar positions follow the same slot formula as drawData, so the overlay
     * lands on the drawn bars.
     */
    @Override
    protected void drawHighlights() {
        BarData bar = (BarData) mOriginalData;
        int setCount = mOriginalData.getDataSetCount();
        mCurrentData.getDataSetCursor();
        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            int x = mIndicesToHighlight[i].getXIndex(); //这是第几组bar
            // 循环bar
            for (int k = 0; k < setCount; k++) {
                BarDataSet dataSet = (BarDataSet) mCurrentData.getDataSetByIndex(k);

                // 设置高亮颜色
                mHighlightPaint.setColor(dataSet.getHighLightColor());
                mHighlightPaint.setAlpha(dataSet.getHighLightAlpha());

                // Skips group indices outside the data and, while mPhaseX animates, groups not yet
                // revealed: with mDeltaX 14, two sets and mPhaseX 0.5, only x below 3.5 passes.
                if (x < mCurrentData.getYValCount() && x >= 0
                        && x < mDeltaX * mPhaseX / mOriginalData.getDataSetCount()) {
                    // get the bar
                    BarEntry e = (BarEntry) getEntryByDataSetIndex(x, k);
                    // This is the slot of the bar for group x and set k: x*setCount + k, plus half
                    // a group space in front, plus one full group space for each earlier group.
                    // With x 2, setCount 3, k 1 and groupSpace 0.8 this is 6 + 1 + 0.4 + 1.6 =
                    // 9.0.
                    float xPos = x * setCount + k + bar.getGroupSpace() / 2f + bar.getGroupSpace() * x;
                    float y = e.getVal();
                    if (y != y) // Ignore Not a number values (NaN == NaN is always false)
                        continue;

                    float[] vals = e.getVals();

                    // 如果不是层叠图,那么就只有一个y值
                    if (vals == null) {
                        //这里需要注意prepareBar（）传进去的值的顺序
                        prepareBar(xPos, y, dataSet.getBarSpace(), false);
                        mDrawCanvas.drawRect(mBarRect, mHighlightPaint);
                    } else {
                        // For stacked entries each segment is first built from 0 to its own value,
                        // then shifted in pixels by the widths already used on its side, so
                        // positive segments continue rightward and negative ones leftward. With
                        // vals {3, 2, -1}, the second segment moves right by the width of 3 and
                        // ends at the pixel for 5, while -1 has no earlier negative segment and
                        // stays between 0 and -1.
                        float posInc = 0.0f;
                        float negInc = 0.0f;
                        for (int idx = 0; idx < vals.length; idx++) {
                            prepareBar(xPos, vals[idx], dataSet.getBarSpace(), true);
                            if (vals[idx] >= 0) {
                                mBarRect.left = mBarRect.left + posInc;
                                mBarRect.right = mBarRect.right + posInc;

                                posInc = posInc + (mBarRect.right - mBarRect.left);
                            } else {
                                mBarRect.left = mBarRect.left - negInc;
                                mBarRect.right = mBarRect.right - negInc;

                                negInc = negInc + (mBarRect.right - mBarRect.left);
                            }
                            mHighlightPaint.setColor(dataSet.getHighlightColor(idx));
                            mDrawCanvas.drawRect(mBarRect, mHighlightPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the bars of every data set, entry by entry, up to the share of entries revealed by
     * mPhaseX.
     */
    @Override
    protected void drawData() {
        BarData bar = (BarData) mCurrentData;
        ArrayList<? extends DataSet> dataSets = bar.getDataSets();
        int setCount = bar.getDataSetCount();
        mCurrentData.getDataSetCursor();

        float groupSpace = bar.getGroupSpace();

        for (int i = 0; i < setCount; i++) {
            BarDataSet barSet = (BarDataSet) dataSets.get(i);
            boolean stacked;
            // stacked holds the negation of isStacked(), so the first branch draws sets that
            // report not stacked, and the else branch handles per-segment values.
            stacked = !(barSet.isStacked());
            ArrayList<? extends Entry> entries = barSet.getYVals();
            // 四舍五入
            int count = (int) (barSet.getEntryCount() * mPhaseX + 0.5);
            for (int j = 0; j <= count - 1; j++) {
                BarEntry e = (BarEntry) entries.get(j);
                // When the entry's x index equals j, xIndex + j*(setCount-1) + i reduces to
                // j*setCount + i, which matches drawHighlights. With j 2, setCount 3, i 1 and
                // groupSpace 0.8: 2 + 4 + 1 + 1.6 + 0.4 = 9.0.
                float xPos = e.getXIndex() + j * (setCount - 1) + i + j * groupSpace + groupSpace / 2f;
                float y = e.getVal();
                if (y != y) //去除NULL值
                    continue;
                if (stacked) {
                    prepareBar(xPos, y, barSet.getBarSpace(), false);
                    // 前两个 if 过滤不在屏幕内的值，第三个if用来画矩形
                    if (mInvertYAxis) {
                        // 反y轴
                        if (isOffContentTop(mBarRect.bottom)) {
                            continue;
                        } else if (isOffContentBottom(mBarRect.top)) {
                            break;
                        }
                    } else if (isOffContentBottom(mBarRect.top)) {
                        continue;
                    } else if (isOffContentTop(mBarRect.bottom)) {
                        break;
                    }

                    // 矩形阴影
                    if (mDrawBarShadow) {
                        mRenderPaint.setColor(barSet.getBarShadowColor());
                        mDrawCanvas.drawRect(mBarShadow, mRenderPaint);
                    }

                    mRenderPaint.setColor(barSet.getColor(j));
                    mDrawCanvas.drawRect(mBarRect, mRenderPaint);
                } else {
                    // 层叠图Stack
                    float[] vals = e.getVals();
                    // An entry without segment values in this branch is drawn as a single bar in
                    // the set's first colour.
                    if (vals == null) {
                        prepareBar(xPos, y, barSet.getBarSpace(), false);
                        if (isOffContentBottom(mBarRect.top)) {
                            break;
                        } else {
                            mRenderPaint.setColor(barSet.getColor(0));
                            mDrawCanvas.drawRect(mBarRect, mRenderPaint);
                        }
                    } else {
                        // Segment colours come from the entry itself and are indexed like vals, so
                        // colors needs at least vals.length elements.
                        int[] colors = e.getColors();
                        float posInc = 0.0f;
                        float negInc = 0.0f;
                        for (int idx = 0; idx < vals.length; idx++) {
                            prepareBar(xPos, vals[idx], barSet.getBarSpace(), true);
                            if (isOffContentBottom(mBarRect.top)) {
                                break;
                            }

                            if (vals[idx] >= 0) {
                                mBarRect.left = mBarRect.left + posInc;
                                mBarRect.right = mBarRect.right + posInc;

                                posInc = posInc + (mBarRect.right - mBarRect.left);
                            } else {
                                mBarRect.left = mBarRect.left - negInc;
                                mBarRect.right = mBarRect.right - negInc;

                                negInc = negInc + (mBarRect.right - mBarRect.left);
                            }
                            mRenderPaint.setColor(colors[idx]);
                            mDrawCanvas.drawRect(mBarRect, mRenderPaint);
                        }
                    }
                }
            }
        }
    }

    // 这里的x,y方向刚好与原有定义的相反
    // HorizonBar 的x是柱状图的hight，即left/right;y是柱状图的width，即top/bottom
    private void prepareBar(float xPos, float y, float barSp2, boolean stack) {
        // Builds mBarRect for one bar in value space, then maps it to pixels. The vertical extent
        // runs from xPos + barSp2/2 to xPos + 1 - barSp2/2, so xPos 9 and barSp2 0.2 give 9.1 to
        // 9.9. Horizontally, an unstacked bar in auto-zoom mode starts at the edge of the value
        // range: mYChartMin for positive values and mYChartMax for negative ones. Otherwise, and
        // for every stack segment, the bar starts at 0.
        float left = 0, right = 0;

        if (mCurrentData.ismYAutoZoom() && !stack) {
            right = mYChartMax;
            left = mYChartMin;
        }

        float top = 0, bottom = 0;
        top = xPos + barSp2 / 2f;
        bottom = xPos + 1.f - barSp2 / 2f;

        // 负值从y延伸到右端，正值从左端延伸到y
        if (y < 0) {
            left = y;
        } else {
            right = y;
        }
        mBarRect.set(left, top, right, bottom);
        // The value end is scaled by mPhaseY before the rectangle is mapped to pixels, so the bar
        // length animates.
        transformRectWithPhase(mBarRect);

        // 矩形阴影
        if (mDrawBarShadow) {
            // The shadow takes the bar's vertical extent and the full content width.
            mBarShadow.set(mOffsetLeft, mBarRect.top, getWidth() - mOffsetRight, mBarRect.bottom);
        }
    }

    /**
     * X轴刻度值，注意绘制位置的处于Canvas的下端
     */
    @Override
    protected void drawXLabels(float bottomOffset) {

        // Draws the value scale (the mYLabels entries) as text along the bottom of the chart. When
        // the data holds negative values, a border-coloured line is first drawn at value 0 across
        // the whole category range to mark the baseline.
        if (mCurrentData.getYMin() < 0) {
            Path backBar = new Path();
            backBar.moveTo(0, 0);
            backBar.lineTo(0, mDeltaX);
            transformPath(backBar);
            mDrawCanvas.drawPath(backBar, mBorderPaint);
        }

        //X轴刻度值
        float yFix1 = bottomOffset - mXLabels.mLabelHeight + mYLabels.getTextSize();

        // Each entry's value is mapped to its x pixel; the y of the point is ignored, and every
        // label shares the baseline yFix1.
        float[] pt = new float[2];
        for (int i = 0; i < mYLabels.mEntryCount; i++) {
            pt[0] = mYLabels.mEntries[i];
            transformPointArray(pt);
            String label = null;
            if (mYLabelsShowPercentValue) {
                label = Utils.formatNumber(mYLabels.mEntries[i] * 100) + '%';
            } else if (mYLabels.isDefaultLabelFormatter()) {
                label = Utils.formatNumber(mYLabels.mEntries[i]);
            } else {
                label = Utils.getYLabelFormattedValue(mYLabels.mEntries[i], mYLabels.isPercentFormatter(),
                        mYLabels.isCurrentLangCodeZh(), mYLabels.getDecimalDigits(),
                        mYLabels.isMillesimal(), mYLabels.getFormatterUnit());
            }

            // When the top entry is disabled, the last entry is dropped; this check follows
            // formatting, so that label is built and then discarded.
            if (!mYLabels.isDrawTopYLabelEntryEnabled() && i >= mYLabels.mEntryCount - 1) {
                break;
            }

            if (mYLabels.isDrawUnitsInYLabelEnabled()) {
                label = label + mUnit;
            }
            int xOffset = Utils.calcTextWidth(mXLabelPaint, label);
            // If a label's right half would pass the content's right edge, its anchor moves left
            // by half its width: for example, 60 px text at x 1000 with the content ending at 1010
            // is drawn at 970.
            if (pt[0] + xOffset / 2 - mContentRect.right > 0) {
                // 有溢出，往左
                pt[0] = pt[0] - xOffset / 2;
            }
            mDrawCanvas.drawText(label, pt[0], yFix1, mXLabelPaint);
        }
    }

    /**
     * 双轴标签功能
     */
    @Override
    protected void reCalculateOffsets(ChartData data) {
        // For two-level labels, this makes room for the parent labels on the right (the height of
        // the first parent label plus 10 dp) and for the child labels on the left (the width of
        // the string that getTargetFromList picks, plus 10 dp). The first parent label is read
        // unconditionally, so the parent list must not be empty when isDualXLabel is on.
        if (data != null) {
            if (data.isDualXLabel()) {
                // 取X轴下面的标签给Y轴坐标用
                String json = (String) data.getParentXVals().get(0);
                String xstring = getTargetFromList(data.getXVals());
                int xstringWidth = Utils.calcTextWidth(mXLabelPaint, xstring);
                setOffsetRight(Utils.calcTextHeight(mXLabelPaint, json) + Utils.convertDpToPixel(10f));
                setOffsetLeft(xstringWidth + Utils.convertDpToPixel(10f));
            }
        }
    }

    @Override
    protected void prepareParentXLabels() {
        super.prepareParentXLabels();
        // groupSpace表示bar组之间的空隙宽度，需要计算在内
        mChildGroupModulus = ((BarData) mCurrentData).getGroupSpace() + mCurrentData.getDataSetCount();
    }

    /**
     * Writes each parent label beside the right edge of the content, centred on the vertical span
     * between its index and the next one, and marks group boundaries with short ticks left of the
     * content. The loop stops one before the end because the last index only serves as the end of
     * the final span.
     */
    @Override
    protected void drawParentXLabels() {
        if (mCurrentData.isDualXLabel()) {
            if (mParentXLabelIndices != null && mParentXLabelIndices.length > 0) {
                ArrayList<String> xLabels = mCurrentData.getParentXVals();
                if (xLabels != null) {
                    float[] parentLabelPoints = new float[4];
                    float previousX = 0;
                    String prevX = null;

                    Paint borderLine = new Paint();
                    borderLine.set(mBorderPaint);
                    borderLine.setStrokeWidth(mGridWidth * 2f);

                    for (int i = 0; i < mParentXLabelIndices.length - 1; i++) {
                        parentLabelPoints[0] = mYChartMin;
                        parentLabelPoints[1] = mChildGroupModulus * mParentXLabelIndices[i];
                        parentLabelPoints[2] = mYChartMin;
                        parentLabelPoints[3] = mChildGroupModulus * mParentXLabelIndices[i + 1];

                        transformPointArray(parentLabelPoints);
                        String xLabel_ = xLabels.get(mParentXLabelIndices[i]);
                        float gridLineY = (parentLabelPoints[1] + parentLabelPoints[3]) / 2;
                        int currentWidth = Utils.calcTextWidth(mXLabelPaint, xLabel_);
                        float prevWidth = 0;
                        if (prevX != null) {
                            // 取上一个标签长的一半
                            prevWidth = Utils.calcTextWidth(mXLabelPaint, prevX) / 2f;
                        }
                        // A label is drawn only if its centre lies inside the content and it does
                        // not overlap the last drawn label: the previous centre plus half of its
                        // width must stay above this centre minus half of this width. Widths are
                        // compared along the vertical axis, matching labels rotated by
                        // drawXLabelsText.
                        if (gridLineY > mContentRect.top && gridLineY < mContentRect.bottom
                                && previousX + prevWidth < gridLineY - currentWidth / 2f) {
                            drawXLabelsText(mDrawCanvas, xLabel_, mContentRect.right, gridLineY, mXLabelPaint);
                            previousX = gridLineY;
                            prevX = xLabel_;
                        }

                        // 画格子线
                        if (i != 0) {
                            if (parentLabelPoints[1] > mContentRect.top && parentLabelPoints[1] < mContentRect.bottom) {
                                mDrawCanvas.drawLine(mOffsetLeft, parentLabelPoints[1], mOffsetLeft - Utils.convertDpToPixel(DUAL_X_LABEL_TAIL_LENGTH), parentLabelPoints[1], borderLine);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 由于该接口只被用在父类刻度中，因此没有必要再针对绘制范围做处理。
     */
    @Override
    protected void drawXLabelsText(Canvas canvas, String text, float x, float y, Paint p) {
        // When rotation is on, the canvas turns 90 degrees clockwise around the anchor (x, y), so
        // the text runs downward from that point; restoreToCount then undoes the rotation so later
        // drawing is unaffected.
        int saveState = 0;
        Rect rec = new Rect();
        p.getTextBounds(text, 0, text.length(), rec);
        if (isRotateXLabel()) {
            saveState = canvas.save();
            canvas.rotate(90f, x, y);
        }
        canvas.drawText(text, x, y, p);
        if (isRotateXLabel()) {
            canvas.restoreToCount(saveState);
        }
    }

    /**
     * Shades alternate parent groups: the index pairs (0,1), (2,3) and so on each bound one
     * rectangle, so groups 0, 2 and 4 are filled and the groups between them stay plain. Each
     * rectangle spans value 0 to mYChartMax, but its left edge is then replaced by the content's
     * left edge plus two grid widths, so the fill starts just inside the axis line. A vertical
     * border line is drawn last, 1 px inside the right margin over the full content height.
     */
    @Override
    protected void drawParentXGroupRect() {
        if (mCurrentData.isDualXLabel()) {
            if (mParentXLabelIndices != null && mParentXLabelIndices.length > 0) {
                float[] parentLabelPoints = new float[4];
                Paint groupBgColor = new Paint();
                groupBgColor.setStyle(Paint.Style.FILL);
                groupBgColor.setColor(mXLabelGroupBgColor);
                for (int i = 0; i + 1 < mParentXLabelIndices.length; i += 2) {
                    parentLabelPoints[3] = mChildGroupModulus * mParentXLabelIndices[i];
                    parentLabelPoints[2] = mYChartMax;
                    parentLabelPoints[1] = mChildGroupModulus * mParentXLabelIndices[i + 1];
                    parentLabelPoints[0] = 0.0f;
                    RectF rect = new RectF();
                    rect.set(parentLabelPoints[0], parentLabelPoints[1], parentLabelPoints[2], parentLabelPoints[3]);
                    transformRect(rect);
                    rect.set(mOffsetLeft + mGridWidth * 2f, rect.top, rect.right, rect.bottom);
                    mDrawCanvas.drawRect(rect, groupBgColor);
                }
                Paint borderLine = new Paint();
                borderLine.set(mBorderPaint);
                borderLine.setColor(mBorderPaintColor);
                mDrawCanvas.drawLine(getWidth() - mOffsetRight - 1f, mOffsetTop, getWidth() - mOffsetRight - 1f, getHeight() - mOffsetBottom, borderLine);
            }
        }
    }

    /**
     * Writes the category names (the x values) down the left side at fixedPosition, one per
     * mXAxisLabelModulus groups, and only where the mapped position lies between the top and
     * bottom margins.
     */
    @Override
    protected void drawYLabels(float fixedPosition, float[] positions, float offset) {
        /** 绘制Y轴刻度 */
        if (mDrawBasicChart) {
            mXLabels.setCenterXLabelText(true);
            mXLabels.setAvoidFirstLastClipping(true);
        }
        float[] pos = new float[]{0f, 0f};

        BarData tempData = (BarData) mCurrentData;
        int setCount = mCurrentData.getDataSetCount();
        int maxEntryCount = mCurrentData.getXValCount();

        boolean isSingleValue = maxEntryCount == 1 ? true : false;

        // Hiding middle labels sets the step to count - 1, so only the first and last names appear
        // (with 5 names, i = 0 and 4). A single value is excluded because the step would become 0
        // and the loop would never advance.
        if (mXLabels.isHideMiddleLabels() && !isSingleValue && !mCurrentData.isDualXLabel()) {
            mXLabels.mXAxisLabelModulus = maxEntryCount - 1;
        }

        for (int i = 0; i < maxEntryCount; i += mXLabels.mXAxisLabelModulus) {
            // This is the position of the group's first bar, and centring adds half the group's
            // bars. With i 2, setCount 3 and groupSpace 0.8: 6 + 1.6 + 0.4 = 8.0, or 9.5 when
            // centred.
            pos[1] = i * setCount + i * tempData.getGroupSpace() + tempData.getGroupSpace() / 2F;
            if (mXLabels.isCenterXLabelsEnabled()) {
                pos[1] = pos[1] + (setCount) / 2f;
            }

            transformPointArray(pos); // 这个pos[1] 实际是绝对坐标
            if (pos[1] >= mOffsetTop && pos[1] <= getHeight() - mOffsetBottom) {

                String text = mCurrentData.getXVals().get(i);
                //Y轴标签过长时截取
                text = cutLabel(text, mOffsetLeft, mXLabelPaint);

                //如果打开不许第一个、最后一个标签溢出的开关， 并且当前是最后一个标签，并且存在右边距才生效
                if (mXLabels.isAvoidFirstLastClippingEnabled()
                        && (i == mCurrentData.getXValCount() - 1)) {
                    float width = Utils.calcTextWidth(mXLabelPaint, text);
                    if (width > getOffsetRight() * 2f
                            && pos[0] + width > getWidth()) {
                        pos[0] -= width / 2f;
                    }
                }

                mDrawCanvas.drawText(text, fixedPosition, pos[1] + offset, mYLabelPaint);
            }
        }
    }

    /**
     * Draws a thin vertical reference line through the full content height at each value-scale
     * entry, skipping the positions that unDrawYLabelLines rejects.
     */
    @Override
    protected void drawYLabelLines() {
        /** 绘制Y轴标签对应的值的参考线 */
        float[] valuePointList = new float[2 * mYLabels.mEntryCount];
        // Values go into the even slots of (value, 0) pairs so that one transform maps them all;
        // only the x results are read.
        for (int i = 0; i < valuePointList.length; i += 2) {
            valuePointList[i] = mYLabels.mEntries[i / 2];
        }
        transformPointArray(valuePointList);
        Paint lineInfoPaint = new Paint();
        lineInfoPaint.setStrokeWidth((Utils.convertDpToPixel(0.5f)));
        lineInfoPaint.setColor(mYLabelLineColor);
        for (int i = 0; i < mYLabels.mEntryCount; i++) {
            float nowX = valuePointList[i * 2 + 0];
            boolean flag = unDrawYLabelLines(nowX);
            if (!flag) {
                mDrawCanvas.drawLine(nowX, mOffsetTop, nowX, getHeight() - mOffsetBottom,
                        lineInfoPaint);
            }
        }
    }

    /**
     * Returns true for a reference line that would coincide with another line: the left axis when
     * the chart starts at zero, or a limit line inside the value range. Limit positions go through
     * the same transformPointArray as the reference lines, so the same value yields an identical
     * pixel and exact equality matches it.
     */
    @Override
    protected boolean unDrawYLabelLines(float nowX) {
        boolean unDrawFlag = false;
        if (isStartAtZeroEnabled()) {
            if (nowX == mOffsetLeft) {
                unDrawFlag = true;
            }
        }

        ArrayList<LimitLine> limitLines = ((BarLineScatterCandleRadarData) mOriginalData).getLimitLines();
        if (limitLines != null && mDrawLimitLines) {
            for (int i = 0; i < limitLines.size(); i++) {
                LimitLine limitLine = limitLines.get(i);
                float limit = limitLine.getLimit();
                if (limit > mYChartMax || limit < mYChartMin) continue;
                float[] pts = new float[]{limitLine.getLimit(), 0f};
                transformPointArray(pts);
                if (nowX == pts[0]) {
                    unDrawFlag = true;
                    break;
                }
            }
        }
        return unDrawFlag;
    }

    @Override
    protected void drawVerticalGrid() {
        // 支持显示间隔，即多少个柱状图一组画线
        if (mDrawVerticalGrid && mCurrentData != null) {
            float[] position = new float[]{0f, 0f};

            BarData tempData = (BarData) mCurrentData;
            int setCount = mCurrentData.getDataSetCount();
            int maxEntryCount = mCurrentData.getXValCount();
            for (int i = 0; i < maxEntryCount; i += mXLabels.mXAxisLabelModulus) {
                position[1] = i * setCount + i * tempData.getGroupSpace();
                transformPointArray(position);

                if (position[1] >= mOffsetTop && position[1] <= getHeight() - mOffsetBottom) {
                    mDrawCanvas.drawLine(mOffsetLeft, position[1], getWidth() - mOffsetRight, position[1],
                            mGridPaint);
                }
            }
        }
    }

    @Override
    protected void drawLegend() {
        // Writes only the first legend label, centred on the middle of the value range and placed
        // 3.2 text heights below the content's bottom edge; the y from the transform is replaced
        // by that edge. getLegendLabels() must hold at least one label.
        if (mDrawLegend && mLegend != null) {
            float[] drawPoint = {(mYChartMax + mYChartMin) / 2f, mDeltaX};
            transformPointArrayWithoutTouch(drawPoint);
            float labelWidth = Utils.calcTextWidth(mLegendLabelPaint, mLegend.getLegendLabels()[0]) / 2;
            float labelHeight = 3.2f * Utils.calcTextHeight(mLegendLabelPaint, "Gq");
            drawPoint[1] = getHeight() - mOffsetBottom;
            mLegendLabelPaint.setTextAlign(Paint.Align.LEFT);
            mLegendLabelPaint.setColor(mLegendLabelColor);
            Path legendPath = new Path();
            legendPath.moveTo(drawPoint[0] - labelWidth, drawPoint[1] + labelHeight);
            legendPath.lineTo(drawPoint[0] + labelWidth, drawPoint[1] + labelHeight);
            legendPath.close();
            mDrawCanvas.drawTextOnPath(mLegend.getLegendLabels()[0], legendPath, 0f, 0f,
                    mLegendLabelPaint);
        }
    }

    @Override
    protected void drawValues() {
        // Values are written only while the number of y values is below mMaxVisibleCount times the
        // current x scale, so zooming in raises the limit: a limit of 100 at scale 2 allows up to
        // 199 values.
        if (mDrawYValues && mCurrentData.getYValCount() < mMaxVisibleCount * mScaleX) {
            ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();

            // 标签偏移量
            float yOffset;
            if (mDrawValueAboveBar) {
                yOffset = -Utils.convertDpToPixel(5f);
            } else {
                yOffset = 1.5f * Utils.calcTextHeight(mValuePaint, "8");
            }

            for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {
                // 获取每条线的点集合
                ArrayList yVals = ((BarDataSet) dataSets.get(i)).getYVals();
                // 返回的是以[1]为基，且被变换以后的值。比如，原来的pos值为(10,20),那么[0]=20,[1]=-10
                float[] position = generateTransformedValuesBarChart(yVals, i);
                // One value per entry; the bound position.length * mPhaseX limits the labels to
                // the entries revealed so far.
                if (!mDrawValuesForWholeStack) {
                    // 所有数据，
                    for (int j = 0; j < position.length * mPhaseX; j += 2) {
                        // 先判断x是否在可见范围，如果不在,停止循环
                        if (isOffContentRight(position[j])) {
                            break;
                        }
                        // 如果当前位置在不可见范围
                        if (isOffContentLeft(position[j]) || isOffContentTop(position[j + 1])
                                || isOffContentBottom(position[j + 1]))
                            continue;
                        float val = ((BarEntry) yVals.get(j / 2)).getVal();

                        drawValue(mFormatValue.format(val), position[j], position[j + 1] + yOffset);
                    }
                } else {
                    // 这个分支是默认的
                    for (int j = 0; j < (position.length - 1) * mPhaseX;
                         j += 2) {
                        // 先判断x是否在可见范围，如果不在,停止循环
                        if (isOffContentRight(position[j])) {
                            break;
                        }
                        // 如果当前位置在不可见范围
                        if (isOffContentLeft(position[j]) || isOffContentTop(position[j + 1])
                                || isOffContentBottom(position[j + 1]))
                            continue;

                        BarEntry entry = (BarEntry) yVals.get(j / 2);
                        float[] vals = entry.getVals(); // 这里可能是负的
                        // 如果不是堆叠显示
                        if (vals == null) {
                            drawValue(mFormatValue.format(entry.getVal()), position[j], position[j + 1] + yOffset);
                        } else {
                            // Each segment of a stacked entry gets its own label. posY starts at
                            // the entry total and loses one segment per step, and the label x is
                            // that segment plus what remains. With a total of 5 and vals {3, 2},
                            // the first label sits at 5 and the second at 2, both scaled by
                            // mPhaseY.
                            float[] valAbsTransformedList = new float[vals.length * 2]; // 给x,y分配空间
                            float posY = entry.getVal();
                            int nowShow = 0;
                            for (int k = 0; k < valAbsTransformedList.length; k += 2, nowShow++) {
                                posY -= vals[nowShow];

                                // The running value goes into the first slot of each pair; the
                                // second slot stays 0. It is scaled by mPhaseY for animation.
                                valAbsTransformedList[k] = (vals[nowShow] + posY) * mPhaseY;
                            }

                            // Only the x results of the mapped pairs are used; every segment label
                            // shares the entry's y from position[j + 1].
                            transformPointArray(valAbsTransformedList);

                            for (int k = 0; k < valAbsTransformedList.length; k += 2) {
                                drawValue(mFormatValue.format(vals[k / 2]), valAbsTransformedList[k],
                                        position[j + 1] + yOffset);
                            }
                        }
                    }
                }
            }
        }
    }

    // 画图表的值
    private void drawValue(String valueText, float x, float y) {
        // Appends the chart unit when mDrawUnitInChart is set; the position and paint are the same
        // either way.
        if (mDrawUnitInChart) {
            mDrawCanvas.drawText(valueText + mUnit, x, y, mValuePaint);
        } else {
            mDrawCanvas.drawText(valueText, x, y, mValuePaint);
        }
    }

    /**
     * Turns a touch point into a (group, data set) highlight. The point is passed back through
     * mMatrixOffset, mMatrixTouch and mMatrixValueToPx, the reverse of the order
     * transformRectWithPhase applies them. This gives value space, where pts[1] is the slot
     * position along the category axis.
     */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {

        Highlight h = null;

        if (!mDataNotSet && mCurrentData != null) {
            // there are multiple datasets
            // 获取非可视化区域坐标
            float[] pts = new float[]{x, y};

            // 获取scale后的坐标, transformPointToOffsetedAxis
            Matrix tPoint = new Matrix();
            mMatrixOffset.invert(tPoint);
            tPoint.mapPoints(pts);

            // 获取Axis后的坐标
            Matrix getAxisVal = new Matrix();
            mMatrixTouch.invert(getAxisVal);
            getAxisVal.mapPoints(pts);

            // 获取原始比例后的坐标, transformPxToValue
            Matrix transformTool = new Matrix();
            mMatrixValueToPx.invert(transformTool);
            transformTool.mapPoints(pts);

            double xTouchVal = pts[1]; //其实是Y值
            // Touches outside the slot range 0..mDeltaX select nothing.
            if (xTouchVal < 0 || xTouchVal > mDeltaX) return null;
            xTouchVal = xTouchVal < 0.0 ? 0.0 : xTouchVal;
            xTouchVal = xTouchVal >= mDeltaX ? mDeltaX - 1 : xTouchVal;

            // 对于BarChart,因为多条线的情况下,label值是对应所有线的总个数,就需要把它平均分配成多条线
            int xIndex = mOriginalData.getDataSetCount();
            double base = (double) xIndex * mOriginalData.getXValCount();

            BarData tempData = (BarData) mCurrentData;
            // scale reduces to xValCount * xTouchVal / mDeltaX: the touch position as a fraction
            // of the slot range, times the number of x values.
            float scale = (float) ((float) base / xIndex / (mDeltaX / xTouchVal));

            float groupSpaceS = tempData.getGroupSpace() * scale; // 比例后的group间隙

            // Example with two sets, 5 x values, groupSpace 0.8, mDeltaX 14 and a touch at slot
            // 7.0: scale is 2.5 and the gap is 2.0, so index is (7.0 - 2.0) / 2 = 2 and the data
            // set is 5 % 2 = 1. That is the bar drawData places at slots 7.0 to 8.0.
            int index = (int) ((xTouchVal - groupSpaceS) / xIndex);

            // 计算选中的是那一条（未考虑堆叠问题）
            int dataSetIndex = (int) (xTouchVal - groupSpaceS) % xIndex;
            //特殊情况：当触控点落在一个空数据点上时，不给予响应
            float yValue = getYValueByDataSetIndex(index, dataSetIndex);
            // yValue == yValue is false only for NaN, so a touch on an empty point returns null.
            if (-1 != dataSetIndex && yValue == yValue) {
                h = new Highlight(index, dataSetIndex);
            }
        } else {
            Log.e("MCChart", "Can't select by touch. No data set.");
        }
        return h;
    }

    public void setSkew(float factor) {
        mSkew = factor;
    }

    public float getSkew() {
        return mSkew;
    }

    public void setDepth(float depth) {
        mDepth = depth;
    }

    public float getDepth() {
        return mDepth;
    }

    public void set3DEnabled(boolean enabled) {
        m3DEnabled = enabled;
    }

    public boolean is3DEnabled() {
        return m3DEnabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    public void setDrawValuesForWholeStack(boolean enabled) {
        mDrawValuesForWholeStack = enabled;
    }

    public boolean isDrawValuesForWholeStackEnabled() {
        return mDrawValuesForWholeStack;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    @Override
    protected void drawAdditional() {

    }

    @Override
    protected void prepareMatrix() {
        // Builds the value-to-pixel matrix: scaleX is pixels per value unit across the content
        // width, and scaleY is pixels per category slot over the content height; for example, 832
        // px for a value range of 100 gives 8.32 px per unit. Translating by -mYChartMin puts the
        // range minimum at the left edge, and the offset matrix undoes the negative y scale.
        float scaleX = (getWidth() - mOffsetLeft - mOffsetRight) / mDeltaY;
        float scaleY = (getHeight() - mOffsetBottom - mOffsetTop) / mDeltaX;

        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-mYChartMin, 0);
        mMatrixValueToPx.postScale(scaleX, -scaleY);

        Matrix matrixToPx = new Matrix();
        // Without inversion, slot 0 lands on the bottom margin and slots rise upward. With
        // inversion, translating by -offsetTop and then flipping y maps a slot s to s * scaleY +
        // offsetTop, so slot 0 sits at the top and slots grow downward.
        if (!mInvertYAxis) {
            matrixToPx.postTranslate(mOffsetLeft, getHeight() - mOffsetBottom);
        } else {
            matrixToPx.setTranslate(mOffsetLeft, -getOffsetTop());
            matrixToPx.postScale(1.0f, -1.0f);
        }

        mMatrixOffset.reset();
        mMatrixOffset.set(matrixToPx);
        Log.i("MCChart", "Matrices prepared.");
    }

    /**
     * Sizes the margins from the legend and both label sets and raises mOffset* to at least those
     * sizes. It then hands the final top and left margins back to the legend and rebuilds the
     * matrices through onResetOffsets, which comes last because it reads the final offsets.
     * Nothing happens when there is no legend.
     */
    @Override
    protected void calculateOffsets() {
        if (mLegend != null) {
            float xOffset = 0.f;
            float rightOffset = 0.f;
            float leftOffset = 0.f;

            // 图例为右边
            if (mLegend.getPosition() == LegendPosition.RIGHT_OF_CHART) {
                // A right-side legend reserves 7 dp plus the longest entry, the form size and the
                // form-to-text gap; a legend below the chart instead reserves 3.5 text sizes at
                // the bottom when the x labels sit on top, and 2 otherwise.
                float spacing = Utils.convertDpToPixel(7f);
                mLegend.setOffsetRight(spacing + (mLegend.getMaximumEntryLength(mLegendLabelPaint)
                        + mLegend.getFormSize()
                        + mLegend.getFormToTextSpace()));

                // 文字左靠
                mLegendLabelPaint
                        .setTextAlign(Align.LEFT);
            } else if (mLegend.getPosition() == LegendPosition.BELOW_CHART_LEFT
                    || mLegend.getPosition() == LegendPosition.BELOW_CHART_RIGHT
                    || mLegend.getPosition() == LegendPosition.BELOW_CHART_CENTER){

                //在XLabel的位置处理不同的偏移量：
                if(mXLabels.getPosition() == XLabelPosition.TOP){
                    //下方需要显示标签
                    mLegend.setOffsetBottom(mLegendLabelPaint.getTextSize() * 3.5f);
                }else{
                    //下方只有图例
                    mLegend.setOffsetBottom(mLegendLabelPaint.getTextSize() * 2f);
                }
            }

            float yOffset = 0.f;

            // 处理Y轴刻度标签绘制距离边界距离的偏移
            // 偏移的只是Y轴刻度标签距离两边的边距
            if (mYLabels.getPosition() == YLabelPosition.LEFT) {
                // The labels end 5 dp left of the content (drawYLabels), so the space gets the
                // gap that reCalculateOffsets also gives them.
                if (mYChartMin >= 0) {
                    leftOffset = mXLabels.mLabelWidth + Utils.convertDpToPixel(10f);
                } else {
                    leftOffset = (float) mXLabels.mLabelWidth + Utils.convertDpToPixel(10f);
                }
                mYLabelPaint.setTextAlign(Align.RIGHT);
                rightOffset = 0.f;
            } else if (mYLabels.getPosition() == YLabelPosition.RIGHT) {
                // 目前显示的是整数是后面还有".00",所以+2
                if (mYChartMin >= 0) {
                    // 负数会有一个负号,需要单独处理
                    rightOffset = Utils.calcTextWidth(mYLabelPaint,
                            (int) mDeltaY + ".00" + mUnit);
                } else {
                    // The side margin is sized from the text of the truncated range plus ".00" and
                    // the unit: mDeltaY 250.6 with unit "%" measures "250.00%". With a negative
                    // minimum the range is negated, which adds the width of a minus sign.
                    rightOffset = Utils.calcTextWidth(mYLabelPaint,
                            (int) (mDeltaY * -1.f) + ".00" + mUnit);
                }
                mYLabelPaint.setTextAlign(Align.LEFT);
                leftOffset = 0.f;
            } else if (mYLabels.getPosition() == YLabelPosition.BOTH_SIDED) {
                // Both sides get the width computed as for the right-side position.
                if (mYChartMin >= 0) {
                    // 负数会有一个负号,需要单独处理
                    rightOffset = Utils.calcTextWidth(mYLabelPaint,
                            (int) mDeltaY + ".00" + mUnit);
                } else {
                    rightOffset = Utils.calcTextWidth(mYLabelPaint,
                            (int) (mDeltaY * -1.f) + ".00" + mUnit);
                }
                leftOffset = rightOffset;
            }

            // 处理X轴标签标签高度的偏移量
            if (mXLabels.getPosition() == XLabelPosition.BOTTOM) {
                // X-label space is two heights of "Q", placed at the bottom, the top, or both,
                // depending on the label position.
                xOffset = Utils.calcTextHeight(mXLabelPaint, "Q") * 2;
            } else if (mXLabels.getPosition() == XLabelPosition.TOP) {
                yOffset = Utils.calcTextHeight(mXLabelPaint, "Q") * 2;
            } else if (mXLabels.getPosition() == XLabelPosition.BOTH_SIDED) {
                xOffset = Utils.calcTextHeight(mXLabelPaint, "Q") * 2;
                yOffset = xOffset;
            }

            if (mDrawLegend) {
                if (mDrawXLabels) {
                    // Math.max only ever grows the offsets, so values from init or
                    // setDrawBasicChart act as minimums. The legend's top and left offsets hold
                    // the last final offsets (set below), so no label space is added to them.
                    mOffsetBottom = Math.max(mOffsetBottom, xOffset + mLegend.getOffsetBottom());
                    mOffsetTop = Math.max(mOffsetTop, yOffset);
                } else {
                    mOffsetBottom = Math.max(mOffsetBottom, mLegend.getOffsetBottom());
                    mOffsetTop = Math.max(mOffsetTop, mLegend.getOffsetTop());
                }

                if (mDrawYLabels) {
                    mOffsetLeft = Math.max(mOffsetLeft, leftOffset);
                    mOffsetRight = Math.max(mOffsetRight, rightOffset + mLegend.getOffsetRight());
                } else {
                    mOffsetLeft = Math.max(mOffsetLeft, mLegend.getOffsetLeft());
                    mOffsetRight = Math.max(mOffsetRight, mLegend.getOffsetRight());
                }
            } else {
                if (mDrawXLabels) {
                    mOffsetBottom = Math.max(mOffsetBottom, xOffset);
                    mOffsetTop = Math.max(mOffsetTop, yOffset);
                }

                if (mDrawYLabels) {
                    mOffsetLeft = Math.max(mOffsetLeft, leftOffset);
                    mOffsetRight = Math.max(mOffsetRight, rightOffset);
                }
            }
            mLegend.setOffsetTop(mOffsetTop);
            mLegend.setOffsetLeft(mOffsetLeft);

            onResetOffsets();
        }
    }

    @Override
    protected void onResetOffsets() {
        // The content rect is rebuilt first from the new offsets. The matrices then match
        // prepareMatrix; mDeltaY and mDeltaX must be non-zero, or the scales become infinite.
        prepareContentRect();
        // 放大倍数 (View - padding) / area range

        float scaleX = (getWidth() - mOffsetLeft - mOffsetRight) / mDeltaY;
        float scaleY = (getHeight() - mOffsetBottom - mOffsetTop) / mDeltaX;

        // 生成点与实际显示的转换
        Matrix matrix = new Matrix();
        matrix.postTranslate(-mYChartMin, 0F);
        matrix.postScale(scaleX, -scaleY);
        mMatrixValueToPx.set(matrix);

        // 画图偏移量转换
        Matrix matrixToPx = new Matrix();
        if (!mInvertYAxis) {
            matrixToPx.postTranslate(mOffsetLeft, getHeight() - mOffsetBottom);
        } else {
            matrixToPx.setTranslate(mOffsetLeft, -getOffsetTop());
            matrixToPx.postScale(1f, -1f);
        }

        mMatrixOffset.reset();
        mMatrixOffset.set(matrixToPx);
    }

    @Override
    protected void prepareXLabels() {
        // Measures the category names. The width is the widest name, capped at half of the screen
        // width minus 24 dp, or minus 48 dp in basic mode; with a 1080 px screen and 1 dp = 3 px,
        // basic mode caps it at (1080 - 144) * 0.5 = 468 px. The width feeds the left margin in
        // calculateOffsets, and the height, measured on "GPq" to cover capitals and descenders,
        // feeds calcModulus.
        ArrayList<String> xValues = mCurrentData.getXVals();
        int count = mCurrentData.getXValCount();

        /** 获取XLabel显示框中的宽度 */
        int maxWidth = 0;
        for (int i = 0; i < count; i++) {
            String label = xValues.get(i);
            int length = Utils.calcTextWidth(mXLabelPaint, label);
            maxWidth = length > maxWidth ? length : maxWidth;
        }

        float screenWidth = 0;
        if (mDrawBasicChart) {
            // Y轴两个刻度值的宽度
            screenWidth = Utils.getScreenWidth() - 2 * (Utils.convertDpToPixel(24f));
        } else {
            // Y轴一个刻度值的宽度
            screenWidth = Utils.getScreenWidth() - (Utils.convertDpToPixel(24f));
        }

        /**
         * 横向图表X标签部分
         * 占X标签显示区域宽度的0.5
         */
        mXLabels.mLabelWidth = (int) Math.min(maxWidth, screenWidth * 0.5f);

        String testTotalLabel = "GPq";
        mXLabels.mLabelHeight = Utils.calcTextHeight(mXLabelPaint, testTotalLabel);
    }

    @Override
    protected void prepareYLabels() {
        // Chooses evenly spaced value-scale entries. No entries are produced when the label count
        // is 0 or the range is empty or negative.
        float min = mYChartMin;
        float max = mYChartMax;

        int labelCount = mYLabels.getLabelCount();
        double range = max - min;

        if (labelCount == 0 || range <= 0) {
            mYLabels.mEntries = new float[]{};
            mYLabels.mEntryCount = 0;
            return;
        }

        // The raw step is rounded by roundToNextSignificant, then raised to the next power of ten
        // when its leading digit exceeds 5: a step of 70 becomes 100, while 20 stays.
        double rawInterval = range / labelCount;
        double interval = Utils.roundToNextSignificant(rawInterval);
        double intervalMagnitude = Math.pow(10, (int) Math.floor(Math.log10(interval)));
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or
            // 90
            interval = 10 * intervalMagnitude;
        }

        // first and last are the multiples of the step inside [min, max]. nextUp lifts last by one
        // ulp so that repeated f += interval does not miss it through rounding. With min 0, max 95
        // and step 20, the entries are 0, 20, 40, 60 and 80.
        double first = Math.ceil(min / interval) * interval;
        double last = Utils.nextUp(Math
                .floor(max / interval)
                * interval);

        double f;
        int n = 0;

        boolean considerAutoInterval = mCurrentData.ismYAutoZoom();
        // In auto-zoom mode the entries start exactly at min and the loop counts steps up to max,
        // so the ends need not be multiples of the step.
        if (considerAutoInterval) {
            first = min;
            last = max;
        }

        for (f = first; f <= last; f += interval) {
            ++n;
        }

        // With fixed values, the entries are laid out from first, and then the ends are
        // overwritten by whichever user-defined minimum or maximum is enabled.
        if (mFixedYValues) {
            float firstOld = 0;
            float lastOld = 0;
            boolean maxFixed = false;
            boolean minFixed = false;

            if (!mCurrentData.getYMinUDDisabled()) {
                firstOld = mCurrentData.getYMinUD();
                minFixed = true;

            }
            if (!mCurrentData.getYMaxUDDisabled()) {
                lastOld = mCurrentData.getYMaxUD();
                maxFixed = true;
            }

            mYLabels.mEntryCount = n;
            mYLabels.mEntries = new float[n];
            for (int i = 0; i < n; ++i) {
                mYLabels.mEntries[i] = (float) first;
                first += interval;
            }

            if (maxFixed && minFixed) {
                mYLabels.mEntries[0] = firstOld;
                mYLabels.mEntries[n - 1] = lastOld;
            } else if (minFixed) {
                mYLabels.mEntries[0] = firstOld;
            } else if (maxFixed) {
                mYLabels.mEntries[n - 1] = lastOld;
            }
        } else {
            mYLabels.mEntryCount = n;
            mYLabels.mEntries = new float[n];
            // When the range ends at or below zero, entries are filled downward from last, so the
            // top entry lands exactly on last.
            if (last <= 0) {
                for (int i = n - 1; i >= 0; --i, last -= interval) {
                    mYLabels.mEntries[i] = (float) last;
                }
            } else {
                for (int i = 0; i < n; ++i, first += interval) {
                    mYLabels.mEntries[i] = (float) first;
                }
            }

        }

        // set decimals
        if (interval < 1) {
            mYLabels.mDecimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            mYLabels.mDecimals = 0;
        }
    }

    @Override
    protected void calcModulus() {
        // Picks how many groups to skip between category labels. It divides the height all names
        // need (count times label height) by the visible height (content height times the current
        // vertical zoom from mMatrixTouch). For example, 40 names of 30 px in a 600 px area give
        // ceil(1200 / 600) = 2 unzoomed, and 1 at zoom 2.
        float[] values = new float[9];
        mMatrixTouch.getValues(values);

        XLabels xLabels = mXLabels;
        float labelCount = mCurrentData.getXValCount()
                * mXLabels.mLabelHeight;
        float visibleYArea = mContentRect.height();
        xLabels.mXAxisLabelModulus = (int) Math
                .ceil((labelCount / (values[Matrix.MSCALE_Y] * visibleYArea)));
    }

    @Override
    protected void transformRectWithPhase(RectF rect) {
        // Scales only the value end of the bar by mPhaseY: the right edge when it is positive,
        // otherwise the left edge. A bar from 0 to 5 at phase 0.4 runs from 0 to 2, and a bar from
        // -4 to 0 runs from -1.6 to 0. The matrices then apply in the order value-to-pixel, touch,
        // offset.
        if (rect.right > 0) {
            rect.right *= mPhaseY;
        } else {
            rect.left *= mPhaseY;
        } //这里的mPhaseY与常规调用不同
        mMatrixValueToPx.mapRect(rect);
        mMatrixTouch.mapRect(rect);
        mMatrixOffset.mapRect(rect);
    }

    @Override
    public float getMaxScaleY() {
        // The vertical zoom limit grows with the slot count: mDeltaX 14 allows about 9.33 times.
        return (mDeltaX / 1.5f);
    }
}
