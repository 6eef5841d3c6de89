package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.pelvara.mcchart.R;
import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.data.DataSet;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.interfaces.OnChartDoubleTapListener;
import com.pelvara.mcchart.interfaces.OnChartValueSelectedListener;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.Legend;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base view of every chart of the library: holds the data and its range, the offsets and the
 * content rect, the value-to-pixel matrices, the legend, the highlight state with its listeners and
 * the X/Y animation phases. Subclasses draw on mDrawCanvas after calling super.onDraw.
 */
public abstract class Chart extends View implements AnimatorUpdateListener {

    public static final int PAINT_INFO = 7;
    public static final int PAINT_VALUES = 8;
    public static final int PAINT_HIGHLIGHT = 15;
    public static final int PAINT_RENDER = 17;
    public static final int PAINT_LEGEND_LABEL = 18;

    /** the data the chart draws, and the data it was given */
    protected ChartData mCurrentData = null;
    protected ChartData mOriginalData = null;

    /** true until data with at least one value is set */
    protected boolean mDataNotSet = true;

    /** x span (x value count - 1), y span and the y range of the axis */
    protected float mDeltaX = 1f;
    protected float mDeltaY = 1f;
    protected float mYChartMin = 0f;
    protected float mYChartMax = 0f;

    /** animation phases, 0..1 */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    /** thumbnail mode of the dashboard tiles */
    protected boolean mDrawBasicChart = false;

    /** the canvas of the current onDraw */
    protected Canvas mDrawCanvas;

    protected Paint mRenderPaint;
    protected Paint mHighlightPaint;
    protected Paint mValuePaint;
    protected Paint mInfoPaint;
    protected Paint mDrawPaint;
    protected Paint mLegendLabelPaint;

    /** highlighted values, may be null */
    protected Highlight[] mIndicesToHighlight = new Highlight[0];

    protected float mOffsetLeft;
    protected float mOffsetTop;
    protected float mOffsetRight;
    protected float mOffsetBottom;

    /** the area the values are drawn in */
    protected RectF mContentRect = new RectF();

    /** value -> pixel, then the user's pan and zoom, then the offsets */
    protected Matrix mMatrixValueToPx = new Matrix();
    protected Matrix mMatrixTouch = new Matrix();
    protected Matrix mMatrixOffset = new Matrix();

    protected boolean mDrawLegend = true;
    protected boolean mDrawYValues = true;
    protected boolean mHighlightEnabled = true;
    protected boolean mTouchEnabled = true;
    protected boolean mPinchZoomEnabled = false;

    protected Legend mLegend;

    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartDoubleTapListener mDoubleTapListener;

    protected String mNoDataText = "";
    protected String mNoDataTextDescription;

    /** the touch handler; null means the chart takes no touch */
    protected View.OnTouchListener mListener;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Creates the paints, the matrices and the content rect. Subclasses call super.init() and then
     * style the paints.
     */
    protected void init() {
        mOffsetLeft = Utils.convertDpToPixel(12f);
        mOffsetTop = Utils.convertDpToPixel(12f);
        mOffsetRight = Utils.convertDpToPixel(12f);
        mOffsetBottom = Utils.convertDpToPixel(12f);

        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);

        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(2f));
        mHighlightPaint.setColor(Color.rgb(255, 187, 115));

        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setColor(Color.rgb(63, 63, 63));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));

        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(getResources().getColor(R.color.chart_no_data_color));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));

        mDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDrawPaint.setStyle(Paint.Style.FILL);

        mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendLabelPaint.setColor(Color.rgb(114, 114, 114));
        mLegendLabelPaint.setTextSize(Utils.convertDpToPixel(11f));

        mNoDataText = getResources().getString(R.string.no_data_text);
    }

    /**
     * Sets the data and prepares the chart. Null, or data without any value, shows the no-data
     * text.
     */
    public void setData(ChartData data) {
        mOriginalData = data;
        mCurrentData = data;
        mDataNotSet = data == null || data.getYValCount() <= 0;
        if (!mDataNotSet) {
            prepare();
            prepareContentRect();
        }
        invalidate();
    }

    /**
     * Computes the range, the legend and the offsets from the current data.
     */
    public void prepare() {
        if (mDataNotSet) return;
        calcMinMax(false);
        prepareLegend();
        calculateOffsets();
    }

    /**
     * Re-prepares the chart after its data changed in place.
     */
    public void notifyDataSetChanged() {
        if (!mDataNotSet) {
            prepare();
        }
        invalidate();
    }

    /**
     * Sets the y range from the data, or from the user bounds when fixedValues is true (each bound
     * only while it is not disabled), and the x and y spans.
     */
    protected void calcMinMax(boolean fixedValues) {
        if (mCurrentData == null) return;

        float min = mCurrentData.getYMin();
        float max = mCurrentData.getYMax();
        if (fixedValues) {
            if (!mCurrentData.getYMinUDDisabled()) min = mCurrentData.getYMinUD();
            if (!mCurrentData.getYMaxUDDisabled()) max = mCurrentData.getYMaxUD();
        }
        if (Float.isNaN(min) || Float.isInfinite(min)) min = 0f;
        if (Float.isNaN(max) || Float.isInfinite(max)) max = 0f;

        mYChartMin = min;
        mYChartMax = max;
        mDeltaY = Math.abs(mYChartMax - mYChartMin);
        mDeltaX = mCurrentData.getXVals().size() - 1;
    }

    /**
     * Sets the offsets the chart needs and the content rect; subclasses reserve room for their
     * labels and legend.
     */
    protected void calculateOffsets() {
        prepareContentRect();
    }

    /**
     * The view size minus the offsets.
     */
    protected void prepareContentRect() {
        mContentRect.set(mOffsetLeft, mOffsetTop, getWidth() - mOffsetRight, getHeight() - mOffsetBottom);
    }

    /**
     * Builds the legend from the data sets: one entry per data set, or one per value for a single
     * data set that has a colour per value (pie-like data).
     */
    public void prepareLegend() {
        if (mOriginalData == null) return;

        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        ArrayList<? extends DataSet> dataSets = mOriginalData.getDataSets();
        ArrayList<String> xVals = mOriginalData.getXVals();

        for (int i = 0; i < dataSets.size(); i++) {
            DataSet dataSet = dataSets.get(i);
            ArrayList<Integer> clrs = dataSet.getColors();
            if (clrs == null || clrs.isEmpty()) continue;

            if (dataSets.size() == 1 && clrs.size() > 1) {
                ArrayList<? extends Entry> entries = dataSet.getYVals();
                for (int j = 0; j < entries.size(); j++) {
                    int xIndex = entries.get(j).getXIndex();
                    labels.add(xIndex >= 0 && xIndex < xVals.size() ? xVals.get(xIndex) : "");
                    colors.add(clrs.get(j % clrs.size()));
                }
            } else {
                labels.add(dataSet.getLabel());
                colors.add(clrs.get(0));
            }
        }

        Legend legend = new Legend(colors, labels);
        if (mLegend != null) {
            legend.apply(mLegend);
        }
        mLegend = legend;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mDataNotSet) {
            calculateOffsets();
        }
        prepareContentRect();
    }

    /**
     * Draws the no-data text when there is no data; otherwise keeps the canvas for the draw
     * methods of the subclass.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDrawCanvas = canvas;

        if (mDataNotSet) {
            canvas.drawText(mNoDataText, getWidth() / 2, getHeight() / 2, mInfoPaint);
            if (!TextUtils.isEmpty(mNoDataTextDescription)) {
                float top = getHeight() / 2 - mInfoPaint.ascent() + mInfoPaint.descent();
                canvas.drawText(mNoDataTextDescription, getWidth() / 2, top, mInfoPaint);
            }
        }
    }

    protected abstract void drawData();

    protected abstract void drawValues();

    protected abstract void drawAdditional();

    protected abstract void drawHighlights();

    protected void drawLegend() {
    }

    protected void drawMarkers() {
    }

    protected void drawLimitLines() {
    }

    protected void drawLimitLineLabels() {
    }

    /**
     * The value-space position of a marker for the given entry: its x index and its animated value.
     */
    protected float[] getMarkerPosition(Entry e, int dataSetIndex) {
        return new float[] { e.getXIndex(), e.getVal() * mPhaseY };
    }

    /**
     * Thumbnail mode: no touch and no legend.
     */
    public void setDrawBasicChart(boolean drawBasicChart) {
        mDrawBasicChart = drawBasicChart;
        if (drawBasicChart) {
            mTouchEnabled = false;
            mDrawLegend = false;
        }
    }

    /**
     * Applies the theme colours of ChartType.bind*Resource; each chart type reads its own keys.
     */
    public void setResourcesUsedOnChart(HashMap<String, Object> resources) {
    }

    /**
     * The colour stored under key, or def when the key holds no colour.
     */
    protected int getColorFromResMap(HashMap<String, Object> resources, String key, int def) {
        Object value = resources == null ? null : resources.get(key);
        return value instanceof Integer ? (Integer) value : def;
    }

    /**
     * Draws the drawable into a w x h bitmap and returns its alpha mask, so that the paint it is
     * drawn with gives the colour.
     */
    protected Bitmap convertDrawable2Bitmap(int resId, int width, int height) {
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Drawable drawable = getResources().getDrawable(resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        Bitmap mask = bitmap.extractAlpha();
        bitmap.recycle();
        return mask;
    }

    /**
     * Shortens the label with "..." until it fits into maxWidth.
     */
    protected String cutLabel(String label, float maxWidth, Paint paint) {
        if (label == null || Utils.calcTextWidth(paint, label) <= maxWidth) return label;
        String ellipsis = "...";
        int end = label.length();
        while (end > 0 && Utils.calcTextWidth(paint, label.substring(0, end) + ellipsis) > maxWidth) {
            end--;
        }
        return end == 0 ? "" : label.substring(0, end) + ellipsis;
    }

    public void setPaint(Paint p, int which) {
        switch (which) {
            case PAINT_INFO:
                mInfoPaint = p;
                break;
            case PAINT_VALUES:
                mValuePaint = p;
                break;
            case PAINT_HIGHLIGHT:
                mHighlightPaint = p;
                break;
            case PAINT_RENDER:
                mRenderPaint = p;
                break;
            case PAINT_LEGEND_LABEL:
                mLegendLabelPaint = p;
                break;
            default:
                break;
        }
    }

    public Paint getPaint(int which) {
        switch (which) {
            case PAINT_INFO:
                return mInfoPaint;
            case PAINT_VALUES:
                return mValuePaint;
            case PAINT_HIGHLIGHT:
                return mHighlightPaint;
            case PAINT_RENDER:
                return mRenderPaint;
            case PAINT_LEGEND_LABEL:
                return mLegendLabelPaint;
            default:
                return null;
        }
    }

    /**
     * Highlights the given value (null clears), redraws and tells the selection listener.
     */
    public void highlightTouch(Highlight high) {
        if (high == null) {
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[] { high };
        }
        invalidate();

        if (mSelectionListener != null) {
            if (!valuesToHighlight()) {
                mSelectionListener.onNothingSelected();
            } else {
                Entry e = mDataNotSet ? null : getEntryByDataSetIndex(high.getXIndex(), high.getDataSetIndex());
                if (e != null) {
                    mSelectionListener.onValueSelected(e, high.getDataSetIndex());
                } else {
                    mSelectionListener.onNothingSelected();
                }
            }
        }
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public boolean needsHighlight(int xIndex, int dataSetIndex) {
        if (!valuesToHighlight()) return false;
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && h.getXIndex() == xIndex && h.getDataSetIndex() == dataSetIndex
                    && xIndex <= mDeltaX * mPhaseX) {
                return true;
            }
        }
        return false;
    }

    /**
     * The entry at the x index in the given data set, or null.
     */
    public Entry getEntryByDataSetIndex(int xIndex, int dataSetIndex) {
        if (mCurrentData == null || dataSetIndex < 0 || dataSetIndex >= mCurrentData.getDataSetCount()) return null;
        return mCurrentData.getDataSetByIndex(dataSetIndex).getEntryForXIndex(xIndex);
    }

    /**
     * The value at the x index in the given data set, NaN when there is none.
     */
    public float getYValueByDataSetIndex(int xIndex, int dataSetIndex) {
        Entry e = getEntryByDataSetIndex(xIndex, dataSetIndex);
        return e == null ? Float.NaN : e.getVal();
    }

    public DataSet getDataSetByIndex(int index) {
        return mCurrentData == null ? null : mCurrentData.getDataSetByIndex(index);
    }

    public ChartData getDataCurrent() {
        return mCurrentData;
    }

    public void animateX(int durationMillis) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "phaseX", 0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(this);
        animator.start();
    }

    public void animateY(int durationMillis) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(this);
        animator.start();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        animatorY.setDuration(durationMillisY);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "phaseX", 0f, 1f);
        animatorX.setDuration(durationMillisX);
        // one listener is enough to redraw; the longer animation drives it
        if (durationMillisX > durationMillisY) {
            animatorX.addUpdateListener(this);
        } else {
            animatorY.addUpdateListener(this);
        }
        animatorX.start();
        animatorY.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    /** called by the "phaseX" animator */
    public void setPhaseX(float phase) {
        mPhaseX = phase;
    }

    /** called by the "phaseY" animator */
    public void setPhaseY(float phase) {
        mPhaseY = phase;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnDoubleTapListener(OnChartDoubleTapListener l) {
        mDoubleTapListener = l;
    }

    public void setDrawLegend(boolean enabled) {
        mDrawLegend = enabled;
    }

    public void setDrawYValues(boolean enabled) {
        mDrawYValues = enabled;
    }

    /** only charts with y labels show percent values */
    public void enableYLabelShowPercentValue(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    /**
     * Keeps the touch handler; null means the chart takes no touch.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        mListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || mDataNotSet || !mTouchEnabled) {
            return super.onTouchEvent(event);
        }
        return mListener.onTouch(this, event);
    }

    /** stops the parent from taking the touch events, e.g. a list while the chart is dragged */
    public void disableScroll() {
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
    }

    public void enableScroll() {
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Value space to pixels: value matrix, touch matrix, offset matrix.
     */
    public void transformPointArray(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
        mMatrixTouch.mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }

    public void transformPath(Path path) {
        path.transform(mMatrixValueToPx);
        path.transform(mMatrixTouch);
        path.transform(mMatrixOffset);
    }

    public void transformPaths(ArrayList<Path> paths) {
        for (int i = 0; i < paths.size(); i++) {
            transformPath(paths.get(i));
        }
    }

    public void transformRect(RectF r) {
        mMatrixValueToPx.mapRect(r);
        mMatrixTouch.mapRect(r);
        mMatrixOffset.mapRect(r);
    }

    /**
     * Like transformRect, with the y values scaled by the y animation phase.
     */
    protected void transformRectWithPhase(RectF r) {
        r.top *= mPhaseY;
        r.bottom *= mPhaseY;
        transformRect(r);
    }

    /** the centre of the content rect */
    public PointF getCenterOffsets() {
        return new PointF(mContentRect.centerX(), mContentRect.centerY());
    }

    public float getOffsetLeft() {
        return mOffsetLeft;
    }

    public void setOffsetLeft(float offset) {
        mOffsetLeft = offset;
    }

    public float getOffsetTop() {
        return mOffsetTop;
    }

    public float getOffsetRight() {
        return mOffsetRight;
    }

    public void setOffsetRight(float offset) {
        mOffsetRight = offset;
    }

    public float getYMin() {
        return mYChartMin;
    }

    public float getDeltaX() {
        return mDeltaX;
    }
}
