/*
 * Draws a horizontal funnel in which each pair of neighbouring entries in a data set becomes a
 * trapezoid whose left and right heights come from the two values, all centred on the midline
 * centerY. calcMinMax sets the padded value range, the midline and the x span mDeltaX.
 * drawVerticalGrid recalculates barSize, the pixel distance between neighbouring points, which
 * drawXLabels and drawValues read to thin labels and hide values that do not fit. drawXLabels sets
 * the intervalStep that the grid reuses. Shapes are built in value space in the shared mBarPath
 * and mapped to pixels with transformPath, and touches are mapped back through the inverse
 * matrices to a Highlight.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;

import com.pelvara.mcchart.R;
import com.pelvara.mcchart.data.DataSet;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.FunnelData;
import com.pelvara.mcchart.data.FunnelDataSet;
import com.pelvara.mcchart.data.FunnelEntry;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

/**
 * 横向漏斗图（转化率）类
 *
 */
public class HorizontalFunnelChart extends FunnelChart {


    /**
     * Margins in left, top, right, bottom order; portrait keeps 60dp above and below, landscape
     * 30dp.
     */
    private static final float[] mOffsetPortrait = new float[]{
            Utils.convertDpToPixel(28),
            Utils.convertDpToPixel(60),
            Utils.convertDpToPixel(10),
            Utils.convertDpToPixel(60),
    };
    private static final float[] mOffsetLandscape = new float[]{
            Utils.convertDpToPixel(28),
            Utils.convertDpToPixel(30),
            Utils.convertDpToPixel(10),
            Utils.convertDpToPixel(30),
    };
    // 缩略图偏移
    private static final float[] mOffsetSnap = new float[]{
            Utils.convertDpToPixel(0),
            Utils.convertDpToPixel(0),
            Utils.convertDpToPixel(0),
            Utils.convertDpToPixel(0),
    };

    /**
     * Every constructor hides y-axis labels and turns on values and the vertical grid.
     */
    public HorizontalFunnelChart(Context context) {
        super(context);
        setDrawYLabels(false);
        setDrawYValues(true);
        setDrawVerticalGrid(true);

    }

    public HorizontalFunnelChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDrawYLabels(false);
        setDrawYValues(true);
        setDrawVerticalGrid(true);

    }

    public HorizontalFunnelChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setDrawYLabels(false);
        setDrawYValues(true);
        setDrawVerticalGrid(true);

    }

    /**
     * Picks the margin set that matches the current screen orientation.
     */
    @Override
    protected void initializeOffsets() {
        float scale = getContext().getResources().getConfiguration().orientation;
        if (scale == Configuration.ORIENTATION_LANDSCAPE) {
            mOffsetLeft = mOffsetLandscape[0];
            mOffsetTop = mOffsetLandscape[1];
            mOffsetRight = mOffsetLandscape[2];
            mOffsetBottom = mOffsetLandscape[3];
        } else {
            mOffsetLeft = mOffsetPortrait[0];
            mOffsetTop = mOffsetPortrait[1];
            mOffsetRight = mOffsetPortrait[2];
            mOffsetBottom = mOffsetPortrait[3];
        }

    }

    @Override
    protected void calcMinMax(boolean fixedValues) {
        super.calcMinMax(fixedValues);

        // Snapshot mode drops all margins, overriding whatever initializeOffsets chose.
        if (mDrawBasicChart) {
            // 缩略图不留边距
            mOffsetLeft = mOffsetSnap[0];
            mOffsetTop = mOffsetSnap[1];
            mOffsetRight = mOffsetSnap[2];
            mOffsetBottom = mOffsetSnap[3];
        }
        // 纵向最大值点的数量就是Entry的数量
        mDeltaX = mCurrentData.getXVals().size() - 1;

        // 设置最大值和最小值，为了显示顶部和底部的数值，进行差值的调整
        float bottomSpace = (mYChartMax - mYChartMin) / 100f * 30f;

        // Padding is 30% of the range on each side so that values at the top and bottom still fit;
        // with min 20 and max 100 the range becomes -4 to 124. A flat range uses 5% of |max|
        // instead, and snapshot mode always uses 15% of |max|.
        float topSpace = (mYChartMax - mYChartMin) / 100f * 30f;

        if (mYChartMax == mYChartMin) {
            bottomSpace = Math.abs(mYChartMax) / 100f * 5f;
            topSpace = Math.abs(mYChartMax) / 100f * 5f;
        }

        if (mDrawBasicChart) {
            // 缩略图使用较小的差值
            bottomSpace = Math.abs(mYChartMax) / 100f * 15f;
            topSpace = Math.abs(mYChartMax) / 100f * 15f;
        }

        mYChartMax = (mYChartMax + topSpace);
        mYChartMin = (mYChartMin - bottomSpace);

        mDeltaY = Math.abs(mYChartMax - mYChartMin);

        //此对象内的分组内的条形的数量
        mDeltaX += 1;
        // mDeltaX ends as the x count plus groupSpace for each entry of the longest data set: 5
        // labels, 5 entries and groupSpace 0.5 give 7.5.
        int dataSetCount = 0;
        for (int i = 0; i < mOriginalData.getDataSetCount(); i++) {
            DataSet ds = mOriginalData.getDataSetByIndex(i);
            if (dataSetCount < ds.getEntryCount()) {
                dataSetCount = ds.getEntryCount();
            }
        }
        //将每个数据集间的间隔计算到其中
        mDeltaX = mDeltaX + dataSetCount * ((FunnelData) mOriginalData).getGroupSpace();
        // centerY is the midpoint of the padded range, and every trapezoid is centred on it.
        centerY = (mYChartMax + mYChartMin) / 2f;

    }

    /**
     * Redraws the trapezoid that starts at each highlighted x index in every data set, using that
     * set's highlight colour and alpha.
     */
    @Override
    protected void drawHighlights() {
        FunnelData barData = (FunnelData) mOriginalData;
        int setCount = mOriginalData.getDataSetCount();
        for (int i = 0; i < mIndicesToHighlight.length; i++) {

            int xIndex = mIndicesToHighlight[i].getXIndex();
            for (int dataSetIndex = 0; dataSetIndex < setCount; dataSetIndex++) {
                FunnelDataSet dataSet
                        = (FunnelDataSet) mCurrentData.getDataSetByIndex(dataSetIndex);
                mHighlightPaint.setColor(dataSet.getHighLightColor());
                mHighlightPaint.setAlpha(dataSet.getHighLightAlpha());
                // Indices outside the data, or beyond the part revealed by the x animation phase,
                // are skipped.
                boolean isDataSetIndexInRange = xIndex < mCurrentData.getYValCount() && xIndex >= 0
                        && xIndex < mDeltaX * mPhaseX / mOriginalData.getDataSetCount();
                if (!isDataSetIndexInRange) {
                    continue;
                }
                FunnelEntry e = (FunnelEntry) getEntryByDataSetIndex(xIndex, dataSetIndex);
                float groupspace = barData.getGroupSpace();
                // Same position formula as the layout: each x index takes setCount slots plus
                // groupSpace, offset by half a groupSpace.
                float position = xIndex * setCount + dataSetIndex
                        + barData.getGroupSpace() / 2f + groupspace * xIndex;
                float val0 = e.getVal();
                // The last index has no following entry, so nothing is highlighted there; a NaN on
                // either side (val != val) also skips the shape.
                if (xIndex + 1 < mCurrentData.getYValCount()) {
                    float val1 = getEntryByDataSetIndex(xIndex + 1, dataSetIndex).getVal();
                    if (val0 != val0 || val1 != val1) {
                        continue;
                    }
                    float length0 = calcLength(val0);
                    float length1 = calcLength(val1);

                    preparePath(position, length0, length1, centerY, dataSet.getBarSpace());
                    // 绘制高亮
                    mDrawCanvas.drawPath(mBarPath, mHighlightPaint);
                }

            }
        }
    }

    /**
     * 获取转换后的Length
     * 经过换算后，保证在最小值的时候，占0.2的比例
     *
     * @param length 原始数值
     * @return 换算后的长度
     */
    private float calcLength(float length) {
        // Lengths are in value units, scaled to the data range. When min is below 20% of max, min
        // maps to 0.2 of the range and max to the whole range: min 10, max 100 and value 55 give
        // (0.2 + 0.5 × 0.8) × 90 = 54. Otherwise the length is proportional: min 50, max 100 and
        // value 75 give 37.5. NaN gives 0.2 of the range.
        float deltaLength = mYChartDataMax - mYChartDataMin;
        float returnLength = 0;
        // (length-mYChartDataMin)/(mYChartDataMax-mYChartDataMin) : 指现在的数值占max.min差值的比例数。
        // 0.8 为再换算 80%
        // 0.2 为保证最小时也有一个最低的值
        // 0.2+0.8*(length-mYChartDataMin)/(mYChartDataMax-mYChartDataMin) 为转化的比例
        // * deltaLength 为转化后的长度

        // 只有在min不小于max的0.2的情况才进行等比换算
        if (mYChartDataMin < 0.2 * mYChartDataMax) {
            returnLength = (0.2f + (length - mYChartDataMin) / (mYChartDataMax - mYChartDataMin) * 0.8f) * deltaLength;
        } else {
            returnLength = length / mYChartDataMax * deltaLength;
        }

        return length != length ? 0.2f * deltaLength : returnLength;
    }

    /**
     * Each entry j that has a following entry starts a trapezoid; the entry count is limited by
     * the x animation phase, and the last entry only sets the right edge of the one before it.
     */
    @Override
    protected void drawData() {
        FunnelData barData = (FunnelData) mCurrentData;
        // 获取数据集
        ArrayList<? extends DataSet> dataSets = barData.getDataSets();
        // 获取多柱值分组的总数
        int groupCount = barData.getDataSetCount();

        float groupspace = barData.getGroupSpace();
        for (int i = 0; i < groupCount; i++) {
            FunnelDataSet dataSet = (FunnelDataSet) dataSets.get(i);
            ArrayList<? extends Entry> entries = dataSet.getYVals();
            for (int j = 0; j < dataSet.getEntryCount() * mPhaseX; j++) {
                // Position example: with one data set and groupSpace 0.5, entry j = 2 at x index 2
                // starts at 2 + 0 + 0 + 1 + 0.25 = 3.25.
                FunnelEntry entry = (FunnelEntry) entries.get(j);
                // 获取该点的位置
                float position = entry.getXIndex() + (groupCount - 1) * j + i + j * groupspace + groupspace / 2f;
                float left = entry.getVal();
                if (j + 1 < mCurrentData.getYValCount()) {
                    FunnelEntry nextEntry = (FunnelEntry) entries.get(j + 1);
                    float right = nextEntry.getVal();

                    float length0 = 0f;
                    float length1 = 0f;
                    // If either value is NaN, the segment is drawn at full data-max height in the
                    // chart background colour.
                    if (left != left || right != right) {
                        // 值为NaN

                        length0 = mYChartDataMax;
                        length1 = mYChartDataMax;
                        mRenderPaint.setColor(mChartBgColor);
                    } else {

                        length0 = calcLength(left);
                        length1 = calcLength(right);
                        mRenderPaint.setColor(dataSet.getColor(j));
                    }
                    preparePath(position, length0, length1, centerY, dataSet.getBarSpace());

                    mDrawCanvas.drawPath(mBarPath, mRenderPaint);
                }

            }
        }
    }

    /**
     * 获取Path
     *
     * @param position   X坐标位置
     * @param length0     一段的高度
     * @param length1     二段的高度
     * @param centerY   图的中心Y坐标
     * @param barSpace  条形间距
     */
    private void preparePath(float position, float length0, float length1, float centerY, float barSpace) {

        // The trapezoid spans one x unit minus barSpace: the left edge, at position + barSpace/2,
        // is length0 tall, and the right edge, at position + 1 − barSpace/2, is length1 tall, both
        // centred on centerY.
        float spaceHalf = barSpace / 2f;
        float length0Half = length0 / 2f;
        float length1Half = length1 / 2f;
        float left = position + spaceHalf;
        // mBarPath is a shared field, so it is reset before each shape, and callers draw it before
        // the next call.
        mBarPath.reset();
        // 开始绘制点的位置
        mBarPath.moveTo(left, centerY - length0Half); // 左上角

        mBarPath.lineTo(left, centerY + length0Half);   // 左下角

        mBarPath.lineTo(1 + position - spaceHalf, centerY + length1Half); // 右下角

        mBarPath.lineTo(1 + position - spaceHalf, centerY - length1Half); // 右上角

        mBarPath.close();

        // Maps the value-space path to pixels in place.
        transformPath(mBarPath);
    }

    /**
     * Nothing extra is drawn for this chart.
     */
    @Override
    protected void drawAdditional() {

    }

    @Override
    protected void drawXLabels(float yoffset) {
        // Ｘ坐标轴的点坐标，上方和下方的x，y
        float[] position = new float[]{
                0f, mYChartMax,
                0f, mYChartMin
        };

        FunnelData barData = (FunnelData) mCurrentData;
        int labelCount = mCurrentData.getXValCount();

        ArrayList<? extends Entry> entries = mCurrentData.getDataSetByIndex(0).getYVals();
        // The widest text is the larger of the conversion-rate string and every x label.
        float maxTextWidth = Utils.calcTextWidth(mXLabelPaint, Utils.getResources().getString(R.string.conversion_rate));

        // 计算X坐标轴的文字最大宽度
        ArrayList<String> strings = mCurrentData.getXVals();
        for (int i = 0; i < strings.size(); i++) {
            String value = strings.get(i);
            if (maxTextWidth < Utils.calcTextWidth(mXLabelPaint, value)) {
                maxTextWidth = Utils.calcTextWidth(mXLabelPaint, value);
            }
        }

        // intervalStep is the smallest step at which barSize × step exceeds the widest label plus
        // 4dp: with barSize 30px and 60px needed, 30 and 60 fail and the step is 3. The barSize >
        // 0 check keeps the loop from running forever.
        intervalStep = 1;
        while (barSize > 0 && barSize * intervalStep <= Utils.convertDpToPixel(4) + maxTextWidth) {
            intervalStep++;
        }

        for (int i = 0; i < labelCount; i += (intervalStep)) {

            position[0] = i;
            position[2] = position[0];

            // The index is mapped to pixels, and labels whose x lies outside the left or right
            // margin are skipped; only the x coordinates are read after the transform.
            transformPointArray(position);

            // 出去左边界的label不显示
            if (position[0] < mOffsetLeft) {
                continue;
            }

            // 最右边的也不显示
            if (position[0] > getWidth() - mOffsetRight) {
                continue;
            }

            String label = mCurrentData.getXVals().get(i);
            // Height is taken from a fixed sample string, so every label sits on the same
            // baseline.
            float textHeight = Utils.calcTextHeight(mXLabelPaint, "Mp");

            mXLabelPaint.setColor(textColors[0]);

            float paddingLeft = 6f;
            float paddingTop = 1f;


            // x is shifted right of the point by half the label width plus 6px; y is the top
            // margin plus one text height plus 10dp.
            float startx = Utils.calcTextWidth(mXLabelPaint, label) / 2 + position[0] + paddingLeft;
            mDrawCanvas.drawText(label, startx, +getOffsetTop() +
                            textHeight * paddingTop + Utils.convertDpToPixel(10),
                    mXLabelPaint);
        }
    }

    /**
     * Values are drawn only when there are fewer of them than mMaxVisibleCount scaled by mScaleX.
     */
    @Override
    protected void drawValues() {

        // 在值数量少的情况下，显示所有数值
        if (mDrawYValues && mCurrentData.getYValCount() < mMaxVisibleCount * mScaleX) {
            ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();

            if (mDrawBasicChart) {
                // 缩略图模式下的文字字体大小
                mValuePaint.setTextSize(Utils.convertSpToPixel(15));
            }

            for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {

                FunnelDataSet dataSet = (FunnelDataSet) dataSets.get(i);
                ArrayList<? extends Entry> entries = dataSet.getYVals();

                // positions holds x,y pixel pairs for the data set's entries; pair j/2 is labelled
                // with the FunnelData y value string at the same index.
                float[] positions = generateTransformedValuesFunnelChart(entries, centerY, i);

                // 最后一个数值使用textColors[1]，其余为白色文字加深色阴影
                for (int j = 0; j < (positions.length - 1) * mPhaseX; j += 2) {
                    String label = (String) ((FunnelData) mCurrentData).getYValues().get(
                            j / 2);

                    // 数值宽度超过条形宽度，就不再显示数值
                    if (barSize < Utils.calcTextWidth(mValuePaint, label) + Utils.convertDpToPixel(8)) {
                        // A value is hidden when its width plus 8dp is more than barSize.
                        continue;
                    }

                    float cx = Utils.convertDpToPixel(5);
                    float cy = Utils.calcTextHeight(mValuePaint, label) * 0.5f;

                    // The last pair gets textColors[1] with the shadow removed (radius 0), while
                    // the others are white with a dark shadow of radius 2; the paint is shared, so
                    // both branches set the shadow.
                    if (j == positions.length - 2) {
                        mValuePaint.setColor(textColors[1]);
                        // 阴影背景半径
                        mValuePaint.setShadowLayer(0, 0, 0, Color.WHITE);
                    } else {
                        mValuePaint.setColor(Color.parseColor("#FFFFFFFF"));
                        // 阴影背景半径
                        mValuePaint.setShadowLayer(2f, 0, 0, Color.parseColor("#FF222222"));
                    }

                    // Points at or left of 0, or at or beyond getRight(), are skipped.
                    if (!(positions[j] > 0 && positions[j] < getRight())) {
                        continue;
                    }

                    drawValue(label,
                            cx + positions[j] + 6,
                            cy + positions[j + 1]);
                }
            }
        }
    }

    /**
     * 根据X坐标位置，Y坐标位置，内容绘制数值
     *
     * @param val 数值文字
     * @param x X坐标
     * @param y Y坐标
     */
    private void drawValue(String val, float x, float y) {
        mDrawCanvas.drawText(val, x, y, mValuePaint);
    }

    /**
     * 绘制垂直方向的网格
     */
    @Override
    protected void drawVerticalGrid() {
        // barSize is refreshed before the enabled check, so it stays current even when the grid is
        // off.
        calculateBarWidth();
        if (!mDrawVerticalGrid || mCurrentData == null) {
            return;
        }
        float[] position = new float[]{
                0, 0
        };
        FunnelData barData = (FunnelData) mCurrentData;
        int dataSetCount = mCurrentData.getDataSetCount();
        mGridPaint.setStrokeWidth(1);
        // 使用第一个数据集的X坐标数量
        if (mCurrentData.getDataSets().size() > 0) {
            ArrayList<? extends Entry> entries = ((FunnelDataSet) mCurrentData.getDataSets().get(0)).getYVals();
            // One line for every intervalStep entries, at the slot x of entry i, running from half
            // the entry's converted length above centerY in value space to pixel y 0.
            for (int i = 0; i < entries.size(); i += (intervalStep)) {
                position[0] = i * dataSetCount + i * barData.getGroupSpace();
                position[1] = calcLength(((FunnelEntry) entries.get(i)).getVal()) / 2 + centerY;

                transformPointArray(position);

                mDrawCanvas.drawLine(position[0], position[1], position[0], 0,
                        mGridPaint);
            }
        }
    }

    /**
     * barSize is the pixel gap between the first two transformed points of data set 0, or the full
     * view width when there are fewer than two points.
     */
    protected void calculateBarWidth() {
        float[] positions = generateTransformedValuesFunnelChart(mCurrentData.getDataSetByIndex(0).getYVals(), centerY,
                0);

        barSize = getWidth(); // 默认为整个视图的宽度
        if (positions.length >= 4) {
            // 至少两个点时使用相邻点的间距
            barSize = positions[2] - positions[0];
        }
    }

    /**
     * No y labels are prepared; the constructors turn them off.
     */
    @Override
    protected void prepareYLabels() {
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {

        if (mDataNotSet || mCurrentData == null) {
            Log.e("MCChart", "Can't select by touch. No data set.");
            return null;
        } else {

            float[] pts = new float[]{
                    x, y
            };

            // The pixel is mapped back to value space by inverting the offset, touch and
            // value-to-pixel matrices, in that order.
            Matrix tmpMatrix = new Matrix();

            // Get inverted matrixes to convert back to "indices" (position
            // in the Data array)
            mMatrixOffset.invert(tmpMatrix);
            tmpMatrix.mapPoints(pts);

            mMatrixTouch.invert(tmpMatrix);
            tmpMatrix.mapPoints(pts);

            mMatrixValueToPx.invert(tmpMatrix);
            tmpMatrix.mapPoints(pts);

            double xTouchVal = pts[0];

            // 目前只需要判断是不是在有值的范围即可
            if (xTouchVal < 0 || xTouchVal > mDeltaX) {
                // Touches left of 0 or right of mDeltaX select nothing.
                return null;
            }

            if (xTouchVal < 0) {
                xTouchVal = 0;
            }
            if (xTouchVal >= mDeltaX) {
                xTouchVal = mDeltaX - 1;
            }

            int dataSetSize = mOriginalData.getDataSetCount();

            // 计算的依据为List里面总的Y个数
            int totalDataSet = mOriginalData.getXValCount() * dataSetSize;

            FunnelData barData = (FunnelData) mCurrentData;

            // 除掉空白间距的宽度
            float perSize = (float) ((float) totalDataSet / dataSetSize / (mDeltaX / (xTouchVal)));
            float gapDelta = barData.getGroupSpace() * perSize;

            // 每一个有数值的DataSet还需要加上间距的宽度
            int seriesIndex = (int) (xTouchVal - gapDelta) % dataSetSize;

            if (seriesIndex == -1) {
                // 左边的空白区域
                return null;
            }

            // The remaining value divided by the set count becomes the first Highlight argument,
            // and the remainder the second.
            int dataSetIndex = (int) ((xTouchVal - gapDelta) / dataSetSize);
            return new Highlight(dataSetIndex, seriesIndex);

        }
    }
}
