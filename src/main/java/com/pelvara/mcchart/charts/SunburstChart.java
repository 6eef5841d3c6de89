/*
 * Draws a sunburst chart: each data set is a ring of arc slices around a centre disc in the
 * background colour, with the first data set nearest the centre. Layout goes from
 * prepareContentRect to prepareExternalCircleBox and then prepareCircleBoxs, which split the
 * radius into equal steps; drawing, label placement and hit-testing with getLevelAndIndex all use
 * those steps. onDraw either paints the rings straight onto mDrawCanvas or renders them once into
 * a large offscreen bitmap and then only draws that bitmap through mBitmapMatrix. Highlights are
 * always painted on top, on mDrawCanvas. invalidateChart takes touch updates: it maps the circle
 * box through the touch matrix, limits translation, rebuilds the ring boxes and switches the cache
 * state.
 */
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
import android.util.AttributeSet;
import android.util.Log;

import com.pelvara.mcchart.data.DataSet;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.SunburstData;
import com.pelvara.mcchart.data.SunburstDataSet;
import com.pelvara.mcchart.data.SunburstEntry;
import com.pelvara.mcchart.listener.SunburstChartTouchListener;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Ring layout sits on top of the inherited pie/radar base, whose fields (mDrawCanvas,
 * mRenderPaint, mValuePaint, mMatrixTouch, mRotationAngle, mPhaseX) are used throughout.
 */
public class SunburstChart extends PieRadarChartBase
{
    /**
     * Key under which setResourcesUsedOnChart expects the background colour, stored as an Integer.
     */
    public static final String                  BACKGROUND_COLOR                    = "BACKGROUND_COLOR";                      // 背景色
    private static final float                  NormalValueTextSize                 = 10f;
    
    /**
     * Alpha on the 0–255 scale of the white overlay laid over every other ring and over the
     * matching highlighted slices; 38 is about 15% opacity.
     */
    private final int                           alpha                               = 38;
    
    /** 绘制每一个扇形需要的角度（绘制的角度会拼接为圆环） */
    private float[][]                           mDrawAngles;
    
    /** 每一个扇形的绝对角度 */
    private float[][]                           mAbsoluteAngles;
    
    /** 每一个圆环绘制扇形区域所使用的矩形 */
    private RectF[]                             mAreaCircleBoxes;
    
    /** 每一个圆环说使用的矩形 */
    private RectF[]                             mLineCircleBoxes;
    
    /** 扇形之间分隔线的画笔 */
    private Paint                               splitLinePaint;
    
    /**
     * Width of the separator lines, 1dp; mRenderPaint starts with it too until drawData replaces
     * it with radiusStep.
     */
    private float                               splitLineWidth;
    
    /** 每一个圆环的宽度 */
    private float                               radiusStep                          = 0f;
    
    /** 图表离上下左右坐标轴的距离 */
    private float[]                             mCenterChartMargin                  = new float[] {
            Utils.convertDpToPixel(30), Utils.convertDpToPixel(30), Utils.convertDpToPixel(30),
            Utils.convertDpToPixel(30) };
    
    /**
     * Bounding square of the outer circle in view coordinates; after invalidateChart it is the
     * square mapped through the touch matrix, so ring boxes and hit-testing follow pan and zoom.
     */
    private RectF mCircleBox = new RectF();
    
    /** 用来保存最原始的圆，不会随着移动而移动，如果图表需要重新移动，以这个矩形为参照 */
    private RectF originalCircleBox = new RectF();
    
    /** 背景色，在某些地方会有显示 */
    private int backgroundColor;
    
    /** 阴影背景色 */
    private int shandowLayerColor;
    
    /**
     * Offscreen cache of the rendered rings, allocated on first use by drawChart and recycled on
     * detach.
     */
    private Bitmap mBitmap;
    /**
     * Cache size in pixels, 900dp per side; clearBitmap centres the view-sized drawing in it and
     * drawBitmapOnCanvas shifts it back by the same amount.
     */
    private final int mBitmapWidth                                 = (int) Utils.convertDpToPixel(900);
    private final int mBitmapHeight                                = (int) Utils.convertDpToPixel(900);
    /**
     * Transform used when drawing the cache; invalidateChart copies it from the caller,
     * limitTranslate shifts it in mode 6 and drawChart resets it after every render.
     */
    private Matrix    mBitmapMatrix;
    /**
     * Canvas that wraps mBitmap; it exists only after drawChart has allocated the bitmap.
     */
    private Canvas    mBitmapCanvas;
    
    /** 状态位，出于触屏操作中的一种 */
    private StateFlag stateFlag                                    = StateFlag.DRAW_CHART_ON_VIEW;
    
    /**
     * Modes for onDraw: draw directly every frame, render once into the cache and show it, or only
     * show the cache. forcePrepareBitmap and invalidateChart move from the first to the second,
     * onDraw moves from the second to the third, and resetChart returns to the first.
     */
    enum StateFlag
    {
        DRAW_CHART_ON_VIEW, DRAW_CHART_ON_BITMAP_AND_SHOW_BITMAP_ON_VIEW, SHOW_BITMAP_ON_VIEW;
    }
    
    public SunburstChart(Context context)
    {
        super(context);
        initSunburst();
    }
    
    public SunburstChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initSunburst();
    }
    
    public SunburstChart(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        initSunburst();
    }
    
    /**
     * 初始化构造参数
     */
    private void initSunburst()
    {
        // The touch listener is sunburst-specific; setPhaseX later casts mListener back to this
        // type.
        mListener = new SunburstChartTouchListener(this);
        /* Init 矩阵偏移量 */
        mOffsetBottom = 0f;
        mOffsetRight = 0f;
        mOffsetTop = 0f;
        mOffsetLeft = 0f;
        
        splitLineWidth = Utils.convertDpToPixel(1);
        
        // Starting setup only: drawData sets the width to radiusStep and drawHighlights to
        // radiusStep plus 4dp, so each draw sets the width it needs.
        mRenderPaint.setStrokeWidth(splitLineWidth);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setAntiAlias(true);
        
        // drawData gives this paint backgroundColor, so separators look like gaps between slices.
        splitLinePaint = new Paint();
        splitLinePaint.setAntiAlias(true);
        splitLinePaint.setStyle(Paint.Style.STROKE);
        splitLinePaint.setStrokeWidth(splitLineWidth);
        
        // CENTER alignment centres each label along its radial path in drawValues.
        mValuePaint.setTextSize(Utils.convertDpToPixel(NormalValueTextSize));
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        
        mBitmapMatrix = new Matrix();
    }
    
    /***
     * 对该图标所应用的一些资源进行赋值
     * 
     * @param resourceMap
     */
    @Override
    public void setResourcesUsedOnChart(HashMap<String, Object> resourceMap)
    {
        // The map must hold an Integer under BACKGROUND_COLOR; a missing key unboxes null and
        // throws NullPointerException.
        backgroundColor = (Integer) resourceMap.get(BACKGROUND_COLOR);
        // Same RGB as the background at alpha 153 (60%); drawHighlights paints it over the whole
        // chart to dim the slices that are not selected.
        shandowLayerColor = Color.argb(153, Color.red(backgroundColor), Color.green(backgroundColor),
                Color.blue(backgroundColor));
    }
    
    /**
     * 重置图表
     */
    public void resetChart()
    {
        // Returns to direct drawing; mBitmap is kept and reused if caching is switched on again.
        stateFlag = StateFlag.DRAW_CHART_ON_VIEW;
    }
    
    /**
     * 强制prepare到bitmap
     */
    public void forcePrepareBitmap()
    {
        // Switches only from direct drawing; if the cache is already being prepared or shown, the
        // state stays as it is.
        if (stateFlag == StateFlag.DRAW_CHART_ON_VIEW)
        {
            stateFlag = StateFlag.DRAW_CHART_ON_BITMAP_AND_SHOW_BITMAP_ON_VIEW;
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        // Nothing is drawn without data or when the y-value sum is zero.
        if (mDataNotSet || mCurrentData.getYValueSum() == 0)
            return;
        
        switch (stateFlag)
        {
            case DRAW_CHART_ON_VIEW:
                drawChart();
                drawHighlights();
                break;
            // This frame renders the rings into the cache, draws the cache and switches to showing
            // only the cache, so later frames skip arc drawing until the state changes.
            case DRAW_CHART_ON_BITMAP_AND_SHOW_BITMAP_ON_VIEW:
                drawChart();
                drawBitmapOnCanvas();
                drawHighlights();
                stateFlag = StateFlag.SHOW_BITMAP_ON_VIEW;
                break;
            // Only the cached image, moved by mBitmapMatrix, is shown; highlights are still drawn
            // live on top of it.
            case SHOW_BITMAP_ON_VIEW:
                drawBitmapOnCanvas();
                drawHighlights();
                break;
            default:
                break;
        }
    }
    
    /**
     * 图表的绘制
     */
    private void drawChart()
    {
        long start = System.currentTimeMillis();
        // The cache is allocated once in ARGB_4444, half the memory of ARGB_8888; if that runs out
        // of memory, a 1×1 bitmap is used so mBitmapCanvas still has a target.
        if (stateFlag == StateFlag.DRAW_CHART_ON_BITMAP_AND_SHOW_BITMAP_ON_VIEW && mBitmap == null)
        {
            try
            {
                mBitmap = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_4444);
            }
            catch (OutOfMemoryError e)
            {
                mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
            }
            mBitmapCanvas = new Canvas(mBitmap);
        }
        
        // clearBitmap pushes a save with a centring translate; the restore below runs under the
        // same condition, which keeps the canvas save stack balanced.
        if (stateFlag == StateFlag.DRAW_CHART_ON_BITMAP_AND_SHOW_BITMAP_ON_VIEW)
            clearBitmap();
        
        // Rings are drawn first and labels last, so labels sit on top.
        drawData();
        drawAdditional();
        drawValues();
        
        if (stateFlag == StateFlag.DRAW_CHART_ON_BITMAP_AND_SHOW_BITMAP_ON_VIEW)
            mBitmapCanvas.restore();
        
        // The cache now holds the untransformed chart, so the transform for drawing it starts
        // again from identity.
        mBitmapMatrix.reset();
        
        long end = System.currentTimeMillis();
        Log.i("draw", "sunBurstChart DrawTime: " + (end - start) + " ms");
    }
    
    /**
     * 更新Chart 内容， 需要外围不停的进行更新
     * 
     * @param matrix 触屏过程中的拖动、缩放
     * @param bitmapMatrix 缓存图片的变换矩阵
     * @param mode 触屏模式
     */
    public void invalidateChart(Matrix matrix, Matrix bitmapMatrix, int mode)
    {
        // Mode 1 starts caching only from direct drawing, and it also resets the caller's matrix,
        // so the cached image and the touch transform both start from identity.
        if (mode == 1)
        {
            if (stateFlag == StateFlag.DRAW_CHART_ON_VIEW)
            {
                matrix.reset();
                stateFlag = StateFlag.DRAW_CHART_ON_BITMAP_AND_SHOW_BITMAP_ON_VIEW;
            }
        }
        else if(mode == 7)
        {
            // Mode 7 always re-renders the cache, even when it is already being shown.
            stateFlag = StateFlag.DRAW_CHART_ON_BITMAP_AND_SHOW_BITMAP_ON_VIEW;
        }
        
        // Rebuilds the untransformed outer box from the content rect, so the touch matrix is
        // applied to a fresh box and not on top of the previous frame's mapping.
        prepareExternalCircleBox();
        
        mMatrixTouch.set(matrix);
        mBitmapMatrix.set(bitmapMatrix);
        
        // 限定平移的范围
        if (mode == 6 || mode == 7)
            limitTranslate(mode);
        
        // Moves and scales the outer box by the limited touch matrix; prepareCircleBoxs then
        // derives every ring box from it.
        mMatrixTouch.mapRect(mCircleBox);
        prepareCircleBoxs();
        invalidate();
        
        // The limited matrices are written back, so the caller continues from the corrected
        // values.
        matrix.set(mMatrixTouch);
        bitmapMatrix.set(mBitmapMatrix);
    }
    
    /**
     * 限定图表的移动范围（必定有一边会显示在整个区域，不能越界）
     */
    protected void limitTranslate(int mode)
    {
        // xflag and yflag collect the screen-pixel correction that is applied at the end.
        float xflag = 0, yflag = 0;
        RectF contentRect = new RectF();
        // originalCircleBox still holds the untransformed box here, because invalidateChart calls
        // prepareExternalCircleBox just before; mapping it gives where the chart lands on screen.
        mMatrixTouch.mapRect(contentRect, originalCircleBox);
        
        /** x、y轴的判断加标志，作为最终平移的参数值 */
        if (contentRect.width() < (mContentRect.width()))
        {
            // A chart narrower than the content area is centred; the same rule applies vertically
            // below.
            xflag = mContentRect.centerX() - contentRect.centerX();
        }
        
        if (contentRect.height() < (mContentRect.height()))
        {
            yflag = mContentRect.centerY() - contentRect.centerY();
        }
        
        if (contentRect.width() > mContentRect.width())
        {
            // A chart wider than the content area may not leave a gap. If its right edge sits
            // inside, it shifts right by the gap; otherwise, if its left edge sits inside, it
            // shifts left. Example: content 0–1000 with chart −600–900 gives xflag 100; chart
            // −100–1400 needs no shift. Equal sizes are never adjusted.
            if (contentRect.right < mContentRect.right)
            {
                xflag = mContentRect.right - contentRect.right;
            }
            else if (contentRect.left > mContentRect.left)
            {
                xflag = mContentRect.left - contentRect.left;
            }
        }
        
        if (contentRect.height() > mContentRect.height())
        {
            if (contentRect.bottom < mContentRect.bottom)
            {
                yflag = mContentRect.bottom - contentRect.bottom;
            }
            else if (contentRect.top > mContentRect.top)
            {
                yflag = mContentRect.top - contentRect.top;
            }
        }
        
        Log.i("trans", "Y:" + yflag + "  X:" + xflag);
        // postTranslate applies the correction after the existing touch transform, so the values
        // are in screen pixels.
        mMatrixTouch.postTranslate(xflag, yflag);
        // The cached image follows the correction only in mode 6; mode 7 has already asked for a
        // fresh render, and drawChart resets mBitmapMatrix.
        if (mode == 6)
        {
            mBitmapMatrix.postTranslate(xflag, yflag);
        }
    }
    
    @Override
    protected void prepareContentRect()
    {
        super.prepareContentRect();
        
        // In basic-chart mode the margins drop from 30dp to 1dp each; the field is replaced, so
        // the smaller margins also hold for later layouts.
        if (mDrawBasicChart)
            mCenterChartMargin = new float[] { Utils.convertDpToPixel(1), Utils.convertDpToPixel(1),
                    Utils.convertDpToPixel(1), Utils.convertDpToPixel(1) };
        
        // Ring boxes are built only when data exists, because prepareCircleBoxs reads the data set
        // count.
        if (!mDataNotSet)
        {
            prepareExternalCircleBox();
            prepareCircleBoxs();
        }
    }
    
    /**
     * 求出图形最外圈bux
     */
    private void prepareExternalCircleBox()
    {
        float diameter = getDiameter();
        
        float radius = diameter / 2;
        
        PointF c = getCenterOffsets();
        
        // A square as wide as the diameter, centred on getCenterOffsets().
        mCircleBox.set(c.x - radius, c.y - radius, c.x + radius, c.y + radius);
        
        // After this both fields refer to the same RectF, so originalCircleBox holds the
        // untransformed box only until invalidateChart maps mCircleBox; limitTranslate reads it
        // before that mapping.
        originalCircleBox = mCircleBox;
    }
    
    /**
     * 求出每一个圆环使用的bux
     */
    private void prepareCircleBoxs()
    {
        float radius = mCircleBox.width() / 2;
        
        PointF c = new PointF(mCircleBox.centerX(), mCircleBox.centerY());
        
        // There is one slot per data set plus one for the centre disc, and the radius is split
        // equally among them. Example: radius 200 with 3 data sets gives 4 slots and a radiusStep
        // of 50.
        int sunBurstDataSetCount = mCurrentData.getDataSets().size() + 1;
        
        radiusStep = radius / sunBurstDataSetCount;
        
        mAreaCircleBoxes = new RectF[sunBurstDataSetCount];
        mLineCircleBoxes = new RectF[sunBurstDataSetCount];
        
        // mLineCircleBoxes[k] has radius (k+1)·step and marks ring edges. mAreaCircleBoxes[k] has
        // radius (k+½)·step, the midline of the band from k·step to (k+1)·step, so an arc stroked
        // with width radiusStep fills that band. With a step of 50, line box 0 has radius 50 (the
        // centre disc) and area box 1 has radius 75, covering 50–100 for data set 0.
        for (int index = 1; index <= sunBurstDataSetCount; index++)
        {
            float renderRadius = index * radiusStep;
            mLineCircleBoxes[index - 1] = new RectF(c.x - renderRadius, c.y - renderRadius, c.x + renderRadius, c.y
                    + renderRadius);
            mAreaCircleBoxes[index - 1] = new RectF(c.x - renderRadius + radiusStep / 2, c.y - renderRadius
                    + radiusStep / 2, c.x + renderRadius - radiusStep / 2, c.y + renderRadius - radiusStep / 2);
        }
    }
    
    /**
     * 获取图表的直径
     * 
     * @return
     */
    @Override
    public float getDiameter()
    {
        // Margins are indexed left, top, right, bottom. Example: content 900×1300 with 90px
        // margins leaves 720×1120, so the diameter is 720; a result that is not positive gives 0.
        float diameter = 0f;
        if (mContentRect != null)
        {
            float width = mContentRect.width() - mCenterChartMargin[0] - mCenterChartMargin[2]; // left and right offsets
            float height = mContentRect.height() - mCenterChartMargin[1] - mCenterChartMargin[3]; // top and bottom offsets
            
            float min = Math.min(width, height);
            if (min > 0)
                diameter = min;
        }
        return diameter;
    }
    
    @Override
    public float getRadius()
    {
        // Follows the current zoom because mCircleBox is the touch-mapped box; it is 0 before the
        // box exists.
        return mCircleBox == null ? 0f : Math.min(mCircleBox.width() / 2, mCircleBox.height() / 2);
    }
    
    @Override
    protected void calcMinMax(boolean fromUser)
    {
        super.calcMinMax(fromUser);
        // Angles depend on the sums just computed, so they are recalculated after the base class
        // finishes.
        calcAngles();
    }
    
    /**
     * 计算每一个扇形给的的角度和绝对角度
     */
    private void calcAngles()
    {
        // Every ring's angles are shares of the same sumValue. mAbsoluteAngles[i][j] is the
        // running total including entry j, so it is that slice's end angle. Example: sumValue 8
        // with values 2, 2 and 4 gives draw angles 90, 90 and 180, and absolute angles 90, 180 and
        // 360.
        float sumValue = ((SunburstData) mCurrentData).getSumValue();
        ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();
        mDrawAngles = new float[dataSets.size()][];
        mAbsoluteAngles = new float[dataSets.size()][];
        
        for (int i = 0; i < dataSets.size(); i++)
        {
            ArrayList<? extends Entry> entries = dataSets.get(i).getYVals();
            mDrawAngles[i] = new float[entries.size()];
            mAbsoluteAngles[i] = new float[entries.size()];
            
            for (int j = 0; j < entries.size(); j++)
            {
                float value = entries.get(j).getVal();
                mDrawAngles[i][j] = calcAngle(value, sumValue);
                if (j == 0)
                    mAbsoluteAngles[i][j] = mDrawAngles[i][j];
                else
                    mAbsoluteAngles[i][j] = mAbsoluteAngles[i][j - 1] + mDrawAngles[i][j];
            }
        }
    }
    
    /**
     * 根据实体数值和总值求出该实体所占的比重（求出角度）
     * 
     * @param value
     * @param sumValue
     * @return
     */
    private float calcAngle(float value, float sumValue)
    {
        final float baseAngle = 360f;
        // Negative values count by their magnitude. A sumValue of zero gives NaN for a zero value
        // and infinity for any other value.
        return (Math.abs(value) / sumValue) * baseAngle;
    }
    
    @Override
    public void notifyDataSetChanged()
    {
        
    }
    
    @Override
    protected void calculateOffsets()
    {
        // prepareContentRect runs here only while the ring boxes have not been built.
        if (mLineCircleBoxes == null)
            prepareContentRect();
    }
    
    /**
     * 绘制各圆环的扇形
     */
    @Override
    protected void drawData()
    {
        // The stroke width equals one ring band, so stroking along an area box fills exactly that
        // band.
        mRenderPaint.setStrokeWidth(radiusStep);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        
        splitLinePaint.setColor(backgroundColor);
        ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();
        
        // The target is the cache only on the frame that renders it; otherwise it is mDrawCanvas.
        Canvas canvas = (stateFlag == StateFlag.DRAW_CHART_ON_BITMAP_AND_SHOW_BITMAP_ON_VIEW ? mBitmapCanvas
                : mDrawCanvas);
        
        /** 逆序，从最外圈向内层层绘制 */
        for (int i = dataSets.size(); i > 0; i--)
        {
            // Data set i−1 goes into band i (area box i, with line box i as its outer edge), which
            // leaves band 0 for the centre disc. Outer rings go first because each slice's
            // separator runs from its outer edge to the centre; inner rings and the final disc
            // paint over those lines, so only the part inside the slice's own band stays visible.
            SunburstDataSet dataSet = (SunburstDataSet) dataSets.get(i - 1);
            ArrayList<? extends Entry> entries = dataSet.getYVals();
            for (int j = 0; j < entries.size(); j++)
            {
                // Multiplying by mPhaseX grows both the sweep and the start angle during
                // animation; slices with a NaN or near-zero angle are skipped.
                float angle = ((SunburstEntry) entries.get(j)).getDrawAngle() * mPhaseX;
                if (Float.isNaN(angle) || (angle < 0.0001f))
                    continue;
                
                float absoluteAngle = ((SunburstEntry) entries.get(j)).getAbsoluteAngle() * mPhaseX;
                /*
                 * 扇形之间留出sliceSpace的间隔
                 */
                float sliceSpace = dataSet.getSliceSpace();
                /*
                 * 在设置绘制的每个扇形时，需要加上偏移的角度mRotationAngle
                 */
                float startAngle = mRotationAngle + absoluteAngle;
                // Hidden entries keep their angular space but paint nothing, not even separators.
                if (((SunburstEntry) entries.get(j)).shouldDraw())
                {
                    mRenderPaint.setColor(((SunburstEntry) entries.get(j)).getColor());
                    
                    // 绘制每一个扇形
                    canvas.drawArc(mAreaCircleBoxes[i], startAngle + sliceSpace / 2, angle - sliceSpace / 2, false,
                            mRenderPaint);
                    
                    //偶数才绘制蒙板
                    if (i % 2 == 0)
                    {
                        // i is the data set index plus one, so the overlay falls on data sets 1,
                        // 3, 5 and so on. setAlpha after setColor keeps white but lowers the
                        // opacity to 38; the next slice's setColor takes its alpha from that
                        // slice's colour again.
                        mRenderPaint.setColor(Color.WHITE);
                        mRenderPaint.setAlpha(alpha);
                        canvas.drawArc(mAreaCircleBoxes[i], startAngle + sliceSpace / 2, angle - sliceSpace / 2, false,
                                mRenderPaint);
                    }
                    // With useCenter set, this draws the arc on the outer edge plus both lines to
                    // the centre in the background colour, which reads as gaps between slices.
                    canvas.drawArc(mLineCircleBoxes[i], startAngle + sliceSpace / 2, angle - sliceSpace / 2, true,
                            splitLinePaint);
                }
            }
        }
        Log.i("phase", "phaseX:" + mPhaseX);
        // Fills the centre disc (line box 0, radius radiusStep) with the background, covering the
        // separator lines that run into it.
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(backgroundColor);
        canvas.drawArc(mLineCircleBoxes[0], 0, 360, true, mRenderPaint);  // 涂背景圆    
    }
    
    /**
     * 绘制扇形上的文字
     */
    @Override
    protected void drawValues()
    {
        // Labels appear only after the animation has finished.
        if (mPhaseX < 1)
            return;
        
        PointF c = getCirboxCenter();
        Paint.FontMetricsInt fontMetricsInt = mValuePaint.getFontMetricsInt();
        // Offset that puts the vertical middle of the glyphs on the path. Example: ascent −30 and
        // descent 8 give 38/2 − 8 = 11.
        float mTextBaseline = (fontMetricsInt.descent - fontMetricsInt.ascent) / 2 - fontMetricsInt.descent;
        
        ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();
        
        Canvas canvas = (stateFlag == StateFlag.DRAW_CHART_ON_BITMAP_AND_SHOW_BITMAP_ON_VIEW ? mBitmapCanvas
                : mDrawCanvas);
        
        // 从外围画到中间
        for (int i = dataSets.size(); i > 0; i--)
        {
            SunburstDataSet dataSet = (SunburstDataSet) dataSets.get(i - 1);
            ArrayList<? extends Entry> entries = dataSet.getYVals();
            for (int j = 0; j < entries.size(); j++)
            {
                float angle = ((SunburstEntry) entries.get(j)).getDrawAngle();
                if (Float.isNaN(angle) || (angle < 0.0001f))
                    continue;
                // The label is skipped when its width plus 4dp exceeds the ring width.
                String displayText = ((SunburstEntry) entries.get(j)).getDisplayValue();
                // 如果文字长度超过了圆环宽度 则不显示
                if ((Utils.calcTextWidth(mValuePaint, displayText) + Utils.convertDpToPixel(4)) > radiusStep)
                    continue;
                
                float absoluteAngle = ((SunburstEntry) entries.get(j)).getAbsoluteAngle();
                
                // Angle through the middle of the slice, using getAbsoluteAngle as the slice
                // start, as drawData does.
                float angleNumberPosition = mRotationAngle + absoluteAngle + angle / 2;
                
                // radius1 and radius2 are the inner and outer edges of the band for data set i−1.
                float radius1 = mLineCircleBoxes[i - 1].width() / 2;
                
                float radius2 = mLineCircleBoxes[i].width() / 2;
                
                // The slice must also be at least as wide as the text height, measured along the
                // inner edge as arc length = angle in radians × radius1. Example: 10° at radius 50
                // gives about 8.7px.
                if (Utils.calcTextHeight(mValuePaint, "Qq") > (Math.toRadians(angle) * radius1))
                    continue;
                
                double angleSin = Math.sin(Math.toRadians(angleNumberPosition));
                double angleCos = Math.cos(Math.toRadians(angleNumberPosition));
                
                // The x values hold r·sin and the y values hold r·cos, so the points below are
                // (c.x + r·cos θ, c.y + r·sin θ), the same clockwise-from-3-o'clock angle that
                // drawArc uses.
                double x1 = radius1 * angleSin;
                double y1 = radius1 * angleCos;
                double x2 = radius2 * angleSin;
                double y2 = radius2 * angleCos;
                
                Path path = new Path();
                // On the left half (between 90° and 270°) the path runs from the outer edge to the
                // inner edge, so the text does not appear upside down; elsewhere it runs from the
                // inside out.
                if (90 < (angleNumberPosition % 360) && (angleNumberPosition % 360) < 270)
                {
                    path.moveTo(c.x + (float) y2, c.y + (float) x2);
                    path.lineTo(c.x + (float) y1, c.y + (float) x1);
                }
                else
                {
                    path.moveTo(c.x + (float) y1, c.y + (float) x1);
                    path.lineTo(c.x + (float) y2, c.y + (float) x2);
                }
                // Hidden entries go through the size checks but are not drawn.
                if (((SunburstEntry) entries.get(j)).shouldDraw())
                    canvas.drawTextOnPath(displayText, path, 0, mTextBaseline, mValuePaint);
            }
        }
    }
    
    @Override
    protected void drawAdditional()
    {
        
    }
    
    @Override
    protected void drawHighlights()
    {
        // Runs after the chart or the cached image on every frame and paints directly on
        // mDrawCanvas, so highlights never enter the cache.
        if (mPhaseX < 1 || !valuesToHighlight())
            return;
        
        float gap = Utils.convertDpToPixel(4);
        // Highlighted slices are stroked 4dp wider than a band, so they extend 2dp past each edge.
        float textSize = radiusStep + gap;
        ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();
        PointF c = getCirboxCenter();
        Paint.FontMetricsInt fontMetricsInt = mValuePaint.getFontMetricsInt();
        float mTextBaseline = (fontMetricsInt.descent - fontMetricsInt.ascent) / 2 - fontMetricsInt.descent;
        
        mRenderPaint.setStyle(Paint.Style.FILL);
        // Dims the whole chart with the shadow colour before the selected slices are redrawn on
        // top.
        mRenderPaint.setColor(shandowLayerColor);
        mDrawCanvas.drawCircle(mCircleBox.centerX(), mCircleBox.centerY(), getRadius(), mRenderPaint);
        
        for (int i = 0; i < mIndicesToHighlight.length; i++)
        {
            int dataSetIndex = mIndicesToHighlight[i].getDataSetIndex();
            int xIndex = mIndicesToHighlight[i].getXIndex();
            
            // dataSetIndex picks the ring and xIndex the entry within it; the entry lies in band
            // dataSetIndex+1, as in drawData.
            SunburstEntry entry = (SunburstEntry) ((SunburstDataSet) dataSets.get(dataSetIndex)).getYVals().get(xIndex);
            
            if (entry.shouldDraw())
            {
                float absoluteAngle = mRotationAngle + entry.getAbsoluteAngle();
                float angle = entry.getDrawAngle();
                float startAngle = absoluteAngle;
                // The selected slice is widened by 2° on each side; sliceSpace and mPhaseX are not
                // applied here.
                float incrementAngle = 2;
                float radius1 = mLineCircleBoxes[dataSetIndex].width() / 2;
                float radius2 = mLineCircleBoxes[dataSetIndex + 1].width() / 2;
                
                mRenderPaint.setStrokeWidth(textSize);
                mRenderPaint.setStyle(Paint.Style.STROKE);
                
                // Drawn first with the colour the paint currently holds, then again below in the
                // entry's own colour.
                mDrawCanvas.drawArc(mAreaCircleBoxes[dataSetIndex + 1], startAngle - incrementAngle, angle
                        + 2 * incrementAngle, false, mRenderPaint);
                
                mRenderPaint.setColor(entry.getColor());
                
                mDrawCanvas.drawArc(mAreaCircleBoxes[dataSetIndex + 1], startAngle - incrementAngle, angle
                        + 2 * incrementAngle, false, mRenderPaint);
                
                // Same alternating overlay as drawData: an odd dataSetIndex here matches an even i
                // there.
                if (dataSetIndex % 2 != 0)
                {
                    mRenderPaint.setColor(Color.WHITE);
                    mRenderPaint.setAlpha(alpha);
                    mDrawCanvas.drawArc(mAreaCircleBoxes[dataSetIndex + 1], startAngle - incrementAngle, angle
                            + 2 * incrementAngle, false, mRenderPaint);
                }
                
                // Same label rules as drawValues, but without the 4dp padding and with the widened
                // arc for the height check.
                String displayText = entry.getDisplayValue();
                // 如果文字长度超过了圆环宽度 则不显示
                if ((Utils.calcTextWidth(mValuePaint, displayText)) > radiusStep)
                    continue;
                
                float angleNumberPosition = startAngle + angle / 2;
                
                if (Utils.calcTextHeight(mValuePaint, "Qq") > (Math.toRadians(angle + 2 * incrementAngle) * radius1))
                    continue;
                
                double angleSin = Math.sin(Math.toRadians(angleNumberPosition));
                double angleCos = Math.cos(Math.toRadians(angleNumberPosition));
                
                double x1 = radius1 * angleSin;
                double y1 = radius1 * angleCos;
                double x2 = radius2 * angleSin;
                double y2 = radius2 * angleCos;
                
                Path path = new Path();
                if (90 < (angleNumberPosition % 360) && (angleNumberPosition % 360) < 270)
                {
                    path.moveTo(c.x + (float) y2, c.y + (float) x2);
                    path.lineTo(c.x + (float) y1, c.y + (float) x1);
                }
                else
                {
                    path.moveTo(c.x + (float) y1, c.y + (float) x1);
                    path.lineTo(c.x + (float) y2, c.y + (float) x2);
                }
                mDrawCanvas.drawTextOnPath(displayText, path, 0, mTextBaseline, mValuePaint);
            }
        }
    }
    
    @Override
    protected void drawLimitLineLabels()
    {
        
    }

    /**
     * Fills the whole cache with the background, then saves and translates so the view-sized
     * drawing lands in the middle of the bitmap; the restore in drawChart undoes this. Example: a
     * 1800px bitmap and a 1000px-wide view give a 400px shift.
     */
    private void clearBitmap()
    {
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        
        mBitmapCanvas.drawRect(0, 0, mBitmapWidth, mBitmapHeight, paint);
        
        mBitmapCanvas.save();
        mBitmapCanvas.translate(mBitmapWidth / 2 - mDrawCanvas.getWidth() / 2, mBitmapHeight / 2 - mDrawCanvas.getHeight() / 2);
    }
    
    private void drawBitmapOnCanvas()
    {
        // Works on a copy so mBitmapMatrix is unchanged, then subtracts the centring shift after
        // it; with an identity mBitmapMatrix the cache lands exactly where drawChart would have
        // drawn directly.
        Matrix matrix = new Matrix();
        matrix.set(mBitmapMatrix);
        matrix.postTranslate(-(mBitmapWidth / 2 - mDrawCanvas.getWidth() / 2), -(mBitmapHeight / 2 - mDrawCanvas.getHeight() / 2));
        
        mDrawCanvas.drawBitmap(mBitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));
    }

    @Override
    public int getIndexForAngle(float touchAngle)
    {
        return 0;
    }
    
    @Override
    public float distanceToCenter(float x, float y)
    {
        // Distance from the centre of the current circle box; the branches just take the absolute
        // differences.
        PointF c = getCirboxCenter();
        
        float xc = 0, yc = 0;
        if (x > c.x)
            xc = x - c.x;
        else
            xc = c.x - x;
        
        if (y > c.y)
            yc = y - c.y;
        else
            yc = c.y - y;
        
        return (float) Math.sqrt(Math.pow(xc, 2) + Math.pow(yc, 2));
    }
    
    @Override
    public float getAngleForPoint(float touchX, float touchY)
    {
        PointF c = getCirboxCenter();
        
        // acos of dy over the distance gives 0–180° measured from straight down; points right of
        // centre are mirrored into 180–360, then adding 90 and wrapping gives drawArc's
        // clockwise-from-3-o'clock angle. Example: dx 1, dy −1 gives 135, mirrored to 225, result
        // 315. A point exactly right of centre yields 360, and the centre itself yields NaN.
        double tan = Math.acos((touchY - c.y) / Math.sqrt(Math.pow(touchX - c.x, 2) + Math.pow(touchY - c.y, 2)));
        
        float angle = (float) Math.toDegrees(tan);
        if (touchX > c.x)
            angle = 360 - angle;
        
        angle += 90f;
        if (angle > 360f)
            angle -= 360f;
        return angle;
    }
    
    public PointF getCirboxCenter()
    {
        return new PointF(mCircleBox.centerX(), mCircleBox.centerY());
    }
    
    public float getInnerCircleRadius()
    {
        // Radius of the centre disc, equal to radiusStep; prepareCircleBoxs must have run first.
        return mLineCircleBoxes.length > 0 ? mLineCircleBoxes[0].width() / 2 : 0;
    }
    
    /**
     * 根据角度和距离中心点的距离对point所在的圆环层次和索引进行判断
     * 
     * @param angle 角度
     * @param distance 距离
     * @return 结果数组
     */
    public int[] getLevelAndIndex(float angle, float distance)
    {
        int[] levelAndIndex = new int[2];
        
        // The level is the k where line box k's radius ≤ distance < line box k+1's radius, the
        // band that holds data set k. Distances inside the centre disc or beyond the outer edge
        // fall through to level 0.
        int level = 0;
        for (int index = 0; index < (mLineCircleBoxes.length - 1); index++)
        {
            float innerRadius = mLineCircleBoxes[index].width() / 2;
            float outerRadius = mLineCircleBoxes[index + 1].width() / 2;
            if (innerRadius <= distance && distance < outerRadius)
            {
                level = index;
                break;
            }
        }
        
        int dataSetIndex = 0;
        // Removes the chart rotation so the angle is on the same scale as getAbsoluteAngle; adding
        // 360 keeps the remainder positive when the touch angle is less than 360° below the
        // rotation.
        angle = (angle - mRotationAngle + 360f) % 360f;
        ArrayList<? extends Entry> dataSetEntries = ((SunburstDataSet) mCurrentData.getDataSets().get(level)).getYVals();
        for (int numIndex = 0; numIndex < dataSetEntries.size(); numIndex++)
        {
            float numAngle = ((SunburstEntry) dataSetEntries.get(numIndex)).getAbsoluteAngle();
            float angleValue = ((SunburstEntry) dataSetEntries.get(numIndex)).getDrawAngle();
            // Slice bounds are exclusive, so a touch exactly on a boundary, or one that matches
            // nothing, gives index 0. Example: slices starting at 0 and 90 with sweeps of 90 and
            // 270; angle 100 gives index 1.
            if (numAngle < angle && angle < (numAngle + angleValue))
            {
                dataSetIndex = numIndex;
                break;
            }
        }
        levelAndIndex[0] = level;
        levelAndIndex[1] = dataSetIndex;
        
        return levelAndIndex;
    }
    
    @Override
    public Entry getEntryByDataSetIndex(int dataSetIndex, int entryIndex)
    {
        // The data set is looked up with entryIndex and the entry inside it with dataSetIndex;
        // only the entry position is range-checked, and it returns null when out of range.
        ArrayList<? extends Entry> entries = mCurrentData.getDataSetByIndex(entryIndex).getYVals();
        if (dataSetIndex >= 0 && dataSetIndex < entries.size())
        {
            return entries.get(dataSetIndex);
        }
        else
            return null;
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        
        // Recycling frees the pixels, and nulling the field makes drawChart allocate a new cache
        // if the view is attached again; afterwards a collection and finalization are requested.
        if (mBitmap != null && !mBitmap.isRecycled())
        {
            mBitmap.recycle();
            mBitmap = null;
        }
        System.gc();
        System.runFinalization();
    }
    
    @Override
    public void setPhaseX(float phase)
    {
        super.setPhaseX(phase);
        
        // Tells the touch listener once the animation is complete, the same point from which
        // drawValues and drawHighlights start drawing.
        if (phase >= 1f)
            ((SunburstChartTouchListener) mListener).setAnimationFinished(true);
    }
}
