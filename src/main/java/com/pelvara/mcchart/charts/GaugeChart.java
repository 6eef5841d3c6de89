/*
 * Draws a gauge: a 280-degree arc whose filled part shows a completion ratio against a goal, a
 * centre disc with the completion text, a pointer and a dot at the progress position, the goal
 * text at the arc's end, and radial ticks for limit lines. prepare copies goal, ratio and texts
 * from the GaugeData, then calcMinMax fixes the value range and the angles. prepareContentRect and
 * getDiameter size the arc box and stroke width. onDraw paints the layers in a fixed order, while
 * animateRound drives animateValue, which scales the progress angle shared by the arc, pointer and
 * dot.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.pelvara.mcchart.data.GaugeData;
import com.pelvara.mcchart.data.GaugeDataSet;
import com.pelvara.mcchart.utils.Legend;
import com.pelvara.mcchart.utils.LimitLine;
import com.pelvara.mcchart.utils.Utils;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashMap;

public class GaugeChart extends PieRadarChartBase {
    //目标完成刻度
    private float goalValue;
    /**
     * Text drawn near the end of the arc by drawAdditional.
     */
    private String goalValueText;

    /**
     * completionRate clamped to 0..1 in prepare, e.g. 1.3 becomes 1 and -0.2 becomes 0, so the
     * progress arc never sweeps past the background arc.
     */
    private float ratioValue;

    //完成率
    private float completionRate;

    /**
     * Keys read by setResourcesUsedOnChart; each must map to an Integer there, because the values
     * are unboxed into int fields.
     */
    public static final String GAUGE_TARGET_VALUE_TEXT_COLOR = "GAUGE_TARGET_VALUE_TEXT_COLOR";
    public static final String GAUGE_INNER_BACKGROUND_CIRCLE_COLOR = "GAUGE_INNER_BACKGROUND_CIRCLE_COLOR";
    public static final String GAUGE_OUTER_BACKGROUND_CIRCLE_COLOR = "GAUGE_OUTER_BACKGROUND_CIRCLE_COLOR";
    public static final String GAUGE_WARNING_LINE_COLOR = "GAUGE_WARNING_LINE_COLOR";//告警线颜色
    public static final String GAUGE_GUIDE_LINE_COLOR = "GAUGE_GUIDE_LINE_COLOR";//引导线颜色

    private int targetValueTextColor;
    private int innerBackgroundCircleColor;
    private int outerBackgroundCircleColor;
    private int warningLineColor;
    private int guideLineColor;

    /**
     * Sizes in dp, turned into pixels with Utils.convertDpToPixel where they are used; the Basic
     * constants apply when mDrawBasicChart is set.
     */
    private static final float BasicOuterArcStrokeWidth = 20f;
    private static final float OuterArcStrokeWidth = 28f;
    private static final float BasicHoleRadius = 25f;
    private static final float HoleRadius = 52f;
    private static final float TransparentCircleRadius=62f;
    private static final float BasicTransparentCircleRadius=30f;

    /** 存储绘制扇形的外接矩形*/
    private RectF mCircleBox = new RectF();


    /**
     * Degrees as Canvas.drawArc takes them: measured clockwise from the positive x axis, since
     * screen y grows downward.
     */
    private float mStartAngle; //开始角度
    private float mEndAngle; //结束角度
    private float mTotalAngle; //扇形总角度
    private float mDrawAngle; //已画角度

    private Paint mInnerHolePaint; //内圈颜色实心圆
    private Paint mOuterHolePaint; //外圈颜色环形圈
    private Paint mBorderPaint;

    private Paint mCenterTextPaint;  //中心显示文字画笔（百分比）
    private Paint mGoalTextPaint;  //目标值文本画笔
    private Paint mIndicatorCirclePaint;  //环形指示标画笔

    private String mCenterText = null;

    /**
     * In dp; getDiameter assigns it, so it holds a real value only after the content rectangle has
     * been sized.
     */
    private float mStrokeWidth;
    private static final int CENTER_TEXT_COLOR = Color.WHITE;
    private static final int INDICATOR_DARK_HOLE_COLOR = Color.argb(51, 0, 0, 0);//0.2透明度


    /** 为true时，画孔 */
    private boolean mDrawHole = true;

    /**
     * mLimitLinePaint gets a dash effect in drawLimitLines and draws guide ticks;
     * mWarningLinePaint stays solid and draws warning ticks.
     */
    protected Paint mLimitLinePaint;
    protected Paint mWarningLinePaint;

    /** 为true时，绘制限制线 */
    protected boolean mDrawLimitLines = true;

    /** 为true时，绘制中间内容 */
    private boolean mDrawCenterText = true;

    /**
     * 是否开启告警模式，不开启的话，绘制的虚线外没有警告标
     */
    private boolean warnSwitch = true;
    public void setWarnSwitch(boolean warnSwitch) {
        this.warnSwitch = warnSwitch;
    }


    public GaugeChart(Context context) {
        super(context);

        setDrawLegend(true);
    }

    public GaugeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawLegend(true);
    }

    public GaugeChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setDrawLegend(true);
    }

    @Override
    protected void init() {
        super.init();

        // The gauge takes no touch input and no highlighting, so getIndexForAngle and
        // drawHighlights need no real logic.
        mTouchEnabled = false;

        mInnerHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(5f));

        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(CENTER_TEXT_COLOR);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(34f));
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);

        mGoalTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGoalTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mGoalTextPaint.setTextAlign(Paint.Align.CENTER);

        mIndicatorCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorCirclePaint.setColor(INDICATOR_DARK_HOLE_COLOR);

        mValuePaint.setTextSize(Utils.convertDpToPixel(13f));
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);

        mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint.setStrokeWidth(Utils.convertDpToPixel(2f));


        mWarningLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWarningLinePaint.setStyle(Paint.Style.STROKE);
        mWarningLinePaint.setStrokeWidth(Utils.convertDpToPixel(2f));


        mDrawYValues = true;

        mHighlightEnabled = false;

        // drawData sets the stroke width again from mStrokeWidth on every draw, after getDiameter
        // has assigned it.
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(mStrokeWidth));
        // In landscape the side and bottom offsets are cleared and only a 10dp top margin is kept.
        if (!isPortrait()){

            mOffsetBottom = 0.f;
            mOffsetRight = 0.f;
            mOffsetLeft = 0.f;
            mOffsetTop = Utils.convertDpToPixel(10);
        }

    }

    @Override
    public void setResourcesUsedOnChart(HashMap<String,Object> colorMap) {
        // A missing key gives null, and unboxing null throws NullPointerException, so the map must
        // hold all five keys.
        targetValueTextColor = (int) colorMap.get(GAUGE_TARGET_VALUE_TEXT_COLOR);
        innerBackgroundCircleColor = (int) colorMap.get(GAUGE_INNER_BACKGROUND_CIRCLE_COLOR);
        outerBackgroundCircleColor = (int) colorMap.get(GAUGE_OUTER_BACKGROUND_CIRCLE_COLOR);
        guideLineColor = (int) colorMap.get(GAUGE_GUIDE_LINE_COLOR);
        warningLineColor = (int) colorMap.get(GAUGE_WARNING_LINE_COLOR);
    }

    private boolean isPortrait(){
        Configuration configuration = getResources().getConfiguration();
        //竖屏
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until data has been set, since every layer reads the prepared goal,
        // ratio and circle box.
        if (mDataNotSet) return;

        System.currentTimeMillis();

        // Order matters: drawHole reuses the progress colour that drawData leaves on mRenderPaint,
        // and each later layer is painted over the earlier ones.
        drawData();
        drawHole();
        drawIndicator();
        drawAdditional();
        drawCenterText();
        drawLimitLines();
    }

    @Override
    public void prepare() {
        // The text values are drawn as given; only the numeric rate is clamped, so a text of 130%
        // can sit beside a full arc.
        goalValue = ((GaugeData)mCurrentData).getGoalValue();
        goalValueText = ((GaugeData)mCurrentData).getGoalValueText();
        completionRate = ((GaugeData)mCurrentData).getCompletionRate();
        mCenterText = ((GaugeData)mCurrentData).getCompletionRateText();

        // The clamp must run before the calcMinMax call below, because calcAngles derives
        // mDrawAngle from ratioValue.
        if (completionRate < 0.f) {
            ratioValue = 0.f;
        } else if (completionRate > 1.f) {
            ratioValue = 1.f;
        } else {
            ratioValue = completionRate;
        }

        // 检测最大值和最小值
        calcMinMax(false);
    }

    @Override
    public void prepareLegend() {

        // Builds one legend entry per limit line from its colour and name; with no limit lines, or
        // with limit lines turned off, the legend is left unchanged.
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        ArrayList<LimitLine> linesData = ((GaugeData)mOriginalData).getLimitLines();
        if (linesData == null) {
            return;
        }
        if (!mDrawLimitLines){
            return;
        }

        for (int j = 0; j < linesData.size(); j++) {
            LimitLine limitLine = linesData.get(j);
            colors.add(limitLine.getLineColor());
            labels.add(limitLine.getName());
        }

        Legend l = new Legend(colors, labels);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        // An existing legend is passed to apply on the new one before it is replaced.
        if (mLegend != null) {
            l.apply(mLegend);
        }
        mLegend = l;
    }

    @Override
    protected void prepareContentRect() {
        super.prepareContentRect();

        if (mDataNotSet) return;

        // getDiameter also sets mStrokeWidth, which the next line reads, so this call must come
        // first.
        float diameter = getDiameter();
        // The arc is stroked on the box edge, so the box shrinks by half the stroke to keep the
        // stroke inside the content; e.g. diameter 600px with a 56px stroke gives radius 272px.
        float radius = diameter / 2f - Utils.convertDpToPixel(mStrokeWidth) / 2f;

        PointF c = getCenterOffsets();

        if (mDrawBasicChart){
            mCircleBox.set(c.x - radius, c.y - radius, c.x + radius, c.y + radius);
        }else {
            mCircleBox.set(c.x - radius, c.y - radius, c.x + radius, c.y + radius);
        }
    }

    @Override
    protected void calcMinMax(boolean fromUser) {

        // The value range is 0..goalValue, so drawLimitLines maps a limit of goalValue to the end
        // angle.
        mYChartMax = goalValue;

        mYChartMin = 0;

        calcAngles();
    }

    private void calcAngles() {
        if(mDrawBasicChart){
            mStartAngle = -230f;
            mEndAngle   = 50f;

        }else {
            mStartAngle = -230f;
            mEndAngle   = 50f;

        }

        // -230 equals 130 degrees, so the arc runs clockwise from lower left over the top to lower
        // right (50), sweeping 280 degrees with an 80-degree gap at the bottom; a ratio of 0.5
        // gives mDrawAngle 140, ending at -90, straight up.
        mTotalAngle = mEndAngle - mStartAngle;
        mDrawAngle = ratioValue * mTotalAngle;

        // 以防出现bug
        if (mDrawAngle > mTotalAngle){
            mDrawAngle = mTotalAngle;
        }

    }

    /**
     * Returns a new point on each call, the centre of the arc box that every layer is drawn
     * around.
     */
    public PointF getCenterCircleBox() {
        return new PointF(mCircleBox.centerX(), mCircleBox.centerY());
    }

    /**
     * Current animated ratio, running from 0 up to ratioValue during animateRound; progress is
     * drawn as the fraction animateValue / ratioValue of mDrawAngle.
     */
    float animateValue;

    /**
     * The angle the progress has reached so far. At 0 % completion animateValue / ratioValue
     * would be 0 / 0, so the angle is 0 there.
     */
    private float getProgressAngle() {
        // E.g. mDrawAngle 140 and ratioValue 0.5 with animateValue 0.25 give 70 degrees, half the
        // final angle.
        return ratioValue > 0 ? mDrawAngle * (animateValue  / ratioValue) : 0;
    }

    /**
     * 圆形过渡动画
     *
     * @param duration
     */
    public void animateRound(int duration) {

        // Animates from 0 to the clamped ratio over duration milliseconds, storing each frame's
        // value and invalidating so onDraw redraws the arc, pointer and dot with it.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, ratioValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animateValue = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }


    @Override
    protected void drawData() {

        // Only the first data set is read, for its slice space and its first colour.
        GaugeDataSet set = (GaugeDataSet) mCurrentData.getDataSets().get(0);

        // Pass 0 draws the full background arc, pass 1 draws the progress arc over it with the
        // same box, stroke and round caps.
        for (int i=0; i<2; i++){
            if (i==0){
                // Half the slice space shifts the start and is taken off the sweep; mPhaseY scales
                // the sweep during a phase animation.
                final float sliceSpace = set.getSliceSpace();
                mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(mStrokeWidth));
                mRenderPaint.setStrokeCap(Paint.Cap.ROUND);
                mRenderPaint.setColor(outerBackgroundCircleColor);//画背景圆弧
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mDrawCanvas.drawArc(mCircleBox
                        , mStartAngle + sliceSpace / 2.f
                        , mTotalAngle  * mPhaseY - sliceSpace / 2.f
                        , false, mRenderPaint);
            }else {
                final float sliceSpace = set.getSliceSpace();
                mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(mStrokeWidth));
                mRenderPaint.setStrokeCap(Paint.Cap.ROUND);
                mRenderPaint.setColor(set.getColor(0));//画当前进度弧形
                mRenderPaint.setStyle(Paint.Style.STROKE);
                // The basic chart is not animated: animateValue is set to the full ratio so the
                // fraction below is 1.
                if (mDrawBasicChart){

                    animateValue = ratioValue;
                }
                // The sweep is the progress angle reduced by half the slice space, scaled by the
                // animation fraction.
                mDrawCanvas.drawArc(mCircleBox
                        , mStartAngle + sliceSpace / 2.f
                        , (mDrawAngle * mPhaseY - sliceSpace / 2.f) * (animateValue  / ratioValue)
                        , false, mRenderPaint);
            }

        }

    }

    /** 画小圆指示标 */
    private void drawIndicator(){

        // Places a small translucent dark dot on the arc centreline at the current progress angle.
        float [] mDrawPoints = new float[2];
        PointF c = getCenterCircleBox();  // 圆心坐标
        float boxSize = mCircleBox.height() > mCircleBox.width()
                ? mCircleBox.width() : mCircleBox.height();
        // Half the smaller side of the box is the radius of the arc's stroke centreline.
        float r = boxSize/2f;

        float radius = Utils.convertDpToPixel(6f);
        if(mDrawBasicChart){
            radius = Utils.convertDpToPixel(4.5f);

        }
        float rotationAngle = mStartAngle + getProgressAngle();
        // Multiplying by pi/180 turns degrees into the radians Math.cos and Math.sin expect.
        float realRotationAngle = rotationAngle * 0.017453292f;

        if(mDrawBasicChart){
            animateValue  = ratioValue;
            mDrawPoints[0] = c.x + (float) Math.cos(realRotationAngle) * r ;
            mDrawPoints[1] = c.y + (float) Math.sin(realRotationAngle) * r ;

        }else {
            mDrawPoints[0] = c.x + (float) Math.cos(realRotationAngle) * r ;
            mDrawPoints[1] = c.y + (float) Math.sin(realRotationAngle) * r ;
        }

        mDrawCanvas.drawCircle(mDrawPoints[0], mDrawPoints[1], radius, mIndicatorCirclePaint);

    }

    /** 画圆中空的部分 让扇形显示为圆弧 */
    private void drawHole(){

        // Draws a filled disc in the inner background colour and a smaller disc in the progress
        // colour, leaving a ring between them, then a pointer wedge on the ring.
        if (mDrawHole) {

            PointF c = getCenterCircleBox();

            if(mDrawBasicChart){
                mOuterHolePaint.setColor(innerBackgroundCircleColor);//画最外层圆
                mDrawCanvas.drawCircle(c.x, c.y, Utils.convertDpToPixel(BasicTransparentCircleRadius), mOuterHolePaint);
                // mRenderPaint still holds the progress colour set at the end of drawData.
                mInnerHolePaint.setColor(mRenderPaint.getColor());//画里面实心圆
                mDrawCanvas.drawCircle(c.x, c.y, Utils.convertDpToPixel(BasicHoleRadius), mInnerHolePaint);

            }else {

                // 最外层圆
                mOuterHolePaint.setColor(innerBackgroundCircleColor);
                mDrawCanvas.drawCircle(c.x, c.y, Utils.convertDpToPixel(TransparentCircleRadius), mOuterHolePaint);

                // 中间圆
                mInnerHolePaint.setColor(mRenderPaint.getColor());
                mDrawCanvas.drawCircle(c.x, c.y, Utils.convertDpToPixel(HoleRadius), mInnerHolePaint);

            }
            // The pointer is anchored on the rim of the outer disc at the progress angle, with a
            // wedge radius of 2r.
            float[] points = new float[] {0, 0};

            float rotationAngle = mStartAngle + getProgressAngle();
            float realRotationAngle = rotationAngle * 0.017453292f;
            float r = 0;
            if(mDrawBasicChart){
                animateValue  = ratioValue;
                r = Utils.convertDpToPixel(5f);

                points[0] = c.x + Utils.convertDpToPixel(BasicTransparentCircleRadius) * (float) Math.cos(realRotationAngle);
                points[1] = c.y + Utils.convertDpToPixel(BasicTransparentCircleRadius) * (float) Math.sin(realRotationAngle);
            }else {

                r = Utils.convertDpToPixel(10f);
                points[0] = c.x + Utils.convertDpToPixel(TransparentCircleRadius) * (float) Math.cos(realRotationAngle);
                points[1] = c.y + Utils.convertDpToPixel(TransparentCircleRadius) * (float) Math.sin(realRotationAngle);
            }

            RectF circleRectF = new RectF();
            circleRectF.set(points[0] - 2f * r, points[1] - 2f * r, points[0] + 2f * r,points[1] + 2f * r);
            // Adding 135 and sweeping 90 centres the wedge on the progress angle plus 180, so it
            // points from the rim toward the centre; at progress angle -90 it spans 45..135,
            // pointing down.
            float startAngle = mStartAngle + getProgressAngle() + 180 - 45;
            float sweepAngle = 90;
            mDrawCanvas.drawArc(circleRectF, startAngle, sweepAngle, true, mInnerHolePaint);
        }


    }


    /** 画圆中间的文字显示完成百分比 */
    private void drawCenterText(){

        // Centres the completion text in the inner disc, starting at a default size and shrinking
        // it until it fits.
        if (mDrawCenterText){

            PointF c = getCenterCircleBox();

            // 基本折线图中间圆的半径
            float mHoleRadius ;
            // 基本折线图中部字体的大小
            float defaultTextSize ;

            if (mDrawBasicChart) {
                mHoleRadius = Utils.convertDpToPixel(BasicHoleRadius);
                defaultTextSize = Utils.convertDpToPixel(20f);;
            }
            else {
                mHoleRadius = Utils.convertDpToPixel(HoleRadius);
                defaultTextSize = Utils.convertDpToPixel(34f);;
            }

            mCenterTextPaint.setTextSize(defaultTextSize);

            // Width limit is the inner disc's diameter less 4dp of margin.
            float maxCharWidth = 2 * mHoleRadius - Utils.convertDpToPixel(4.f);

            // Each pass below lowers the size by 1sp and measures again, so a long text ends at
            // the largest size that fits.
            float textWidth = Utils.calcTextWidth(mCenterTextPaint, mCenterText);

            // 文字超出中间圆时逐步缩小字号
            while (textWidth > maxCharWidth){

                defaultTextSize -= Utils.convertSpToPixel(1.f);
                mCenterTextPaint.setTextSize(defaultTextSize);
                textWidth = Utils.calcTextWidth(mCenterTextPaint, mCenterText);
            }
            float mTextHeight = Utils.calcTextHeight(mCenterTextPaint, mCenterText);

            // drawText positions the baseline, so half the text height is added to centre the text
            // vertically on the disc.
            mDrawCanvas.drawText(mCenterText, c.x, c.y + mTextHeight / 2, mCenterTextPaint);

        }

    }

    /**
     * Value labels are not drawn on this chart.
     */
    @Override
    protected void drawValues() {
    }


    /**
     * No highlight is drawn, as highlighting is turned off in init.
     */
    @Override
    protected void drawHighlights() {

    }

    @Override
    protected void drawAdditional() {

        // Anchors the goal text at the arc's end point (50 degrees, lower right) on the stroke
        // centreline, then moves it down by a multiple of the text height so it sits below the
        // arc.
        float[] points = new float[2];
        PointF c = getCenterCircleBox();  // 圆心坐标
        float boxSize = mCircleBox.height() > mCircleBox.width()
                ? mCircleBox.width() : mCircleBox.height();
        float r = boxSize/2f;
        float rotationAngle = mEndAngle;
        float realRotationAngle = rotationAngle * 0.017453292f;
        points[0] = c.x + (float) Math.cos(realRotationAngle) * r ;
        points[1] = c.y + (float) Math.sin(realRotationAngle) * r ;

        mGoalTextPaint.setColor(targetValueTextColor);
        if(mDrawBasicChart){
            mGoalTextPaint.setTextSize(Utils.convertDpToPixel(10f));
            float coo_1 = Utils.calcTextHeight(mGoalTextPaint, goalValueText);
            // Basic mode uses 10dp text and 2.5 text heights of drop; the full chart uses 14dp and
            // 3 heights.
            mDrawCanvas.drawText(goalValueText, points[0], points[1] + 2.5f * coo_1 , mGoalTextPaint);

        }else {
            mGoalTextPaint.setTextSize(Utils.convertDpToPixel(14f));

            float coo = Utils.calcTextHeight(mGoalTextPaint, goalValueText);
            mDrawCanvas.drawText(goalValueText, points[0], points[1] + 3 * coo , mGoalTextPaint);

        }
    }

    /**
     * 绘制LimitLines线
     */
    protected void drawLimitLines() {

        // Draws a short radial tick across the arc for each limit line, dashed in the guide colour
        // or solid in the warning colour.
        float[] mGuideLinePoints = new float[] {0, 0, 0, 0};
        ArrayList<LimitLine> limitLines = ((GaugeData)mOriginalData).getLimitLines();

        if (limitLines == null) {
            return;
        }
        if (!mDrawLimitLines){
            return;
        }

        for (int i = 0; i < limitLines.size(); i++) {

            LimitLine l = limitLines.get(i);
            float limit = l.getLimit();
            // Dashed lines outside 0..goalValue are skipped; solid lines are instead clamped just
            // below to the arc's ends.
            if (((limit > goalValue) || (limit < 0)) && l.isDashedLineEnabled() ){
                continue;
            }

            // The range set in calcMinMax is 0..goalValue, so a solid line at 250 with goal 200 is
            // drawn at the end of the arc.
            if (limit > mYChartMax)
                limit = mYChartMax;

            else if (limit < mYChartMin)
                limit = mYChartMin;

            PointF c = getCenterCircleBox();  // 圆心坐标
            float boxSize = mCircleBox.height() > mCircleBox.width()
                    ? mCircleBox.width() : mCircleBox.height();

            // 限制线微移位
            float mOffset = 0;
            // mOffset is the tick length, matching the arc stroke width so the tick spans it;
            // innerR and outerR put it half inside and half outside the centreline.
            if(mDrawBasicChart){

                // 基础折线图的虚线长度和径向的宽度
                mOffset = Utils.convertDpToPixel(20);
                mLimitLinePaint.setPathEffect(new DashPathEffect(new float[]{Utils.convertDpToPixel(2f), Utils.convertDpToPixel(4f)}, 0));

            }else {

                // 带刻度表的虚线长度和径向的宽度
                mOffset = Utils.convertDpToPixel(OuterArcStrokeWidth);
                mLimitLinePaint.setPathEffect(new DashPathEffect(new float[]{Utils.convertDpToPixel(4f), Utils.convertDpToPixel(6f)}, 0));

            }
            // 圆弧内圈的半径和圆弧外圈的半径
            float innerR = (boxSize - mOffset)/2f;
            float outerR = (boxSize + mOffset)/2f;

            // 角度
            float rotationAngle = mStartAngle + (limit /goalValue )* mTotalAngle;
            // E.g. goal 200 and limit 50 give -230 + 0.25 * 280 = -160 degrees.
            float realRotationAngle = rotationAngle * 0.017453292f;

            mGuideLinePoints[0] = c.x + (float) Math.cos(realRotationAngle) * innerR ;
            mGuideLinePoints[1] = c.y + (float) Math.sin(realRotationAngle) * innerR ;
            mGuideLinePoints[2] = c.x + (float) Math.cos(realRotationAngle) * outerR ;
            mGuideLinePoints[3] = c.y + (float) Math.sin(realRotationAngle) * outerR ;

            // A single inner-to-outer segment; close only adds the segment back to the start.
            Path mPath = new Path();
            mPath.moveTo(mGuideLinePoints[0],mGuideLinePoints[1]);
            mPath.lineTo(mGuideLinePoints[2],mGuideLinePoints[3]);
            mPath.close();

            // Warning ticks are drawn only while warnSwitch is on; guide ticks are drawn
            // regardless.
            if (l.isDashedLineEnabled()){//引导线
                mLimitLinePaint.setColor(guideLineColor);

                mDrawCanvas.drawPath(mPath, mLimitLinePaint);

            }else {//警告线
                if (warnSwitch){  //有警告
                    mWarningLinePaint.setColor(warningLineColor);
                    mDrawCanvas.drawPath(mPath, mWarningLinePaint);
                }

            }

        }
    }

    @Override
    public int getIndexForAngle(float angle) {
        // No angle maps to a data index, since the gauge has no selectable slices.
        return -1;
    }

    @Override
    public float getRadius() {
        // Radius of the arc box as sized in prepareContentRect, the smaller half side.
        return mCircleBox == null ? 0 : Math.min(mCircleBox.width() / 2f, mCircleBox.height() / 2f);
    }

    @Override
    public void setPaint(Paint p, int which) {
        super.setPaint(p, which);

        // Code 13 replaces the inner hole paint and 14 the centre text paint; other codes are left
        // to the superclass.
        switch (which) {
            case 13: // 孔画笔
                mInnerHolePaint = p;
                break;
            case 14: // 中心文字画笔
                mCenterTextPaint = p;
                break;
        }
    }

    @Override
    public Paint getPaint(int which) {
        Paint p = super.getPaint(which);
        // The superclass answer wins; codes 13 and 14 are answered here only when it returns null.
        if (p != null)
            return p;
        else {

            switch (which) {
                case 13: // 孔画笔
                    return mInnerHolePaint;
                case 14: // 中心文字画笔
                    return mCenterTextPaint;
            }
        }

        return null;
    }

    @Override
    public void setDrawBasicChart(boolean basicChart){
        super.setDrawBasicChart(basicChart);

        // Basic mode drops the touch listener and all four offsets so the gauge fills its view.
        if (basicChart){
            setOnTouchListener(null);

            mOffsetBottom = 0;
            mOffsetRight = 0;
            mOffsetTop = 0;
            mOffsetLeft= 0;
        }

    }

    @Override
    public float getDiameter() {
        // Besides returning the smaller side of the content rectangle, or 0 before that rectangle
        // exists, this picks the stroke width for the current mode.
        float diameter = 0;

        if (mContentRect == null){
            return diameter;

        }else {

            if (mDrawBasicChart){
                mStrokeWidth = BasicOuterArcStrokeWidth;
                diameter = Math.min(mContentRect.width(), mContentRect.height());

            }else {

                mStrokeWidth = OuterArcStrokeWidth;
                diameter =Math.min(mContentRect.width(), mContentRect.height());
            }


        }
        return diameter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Logs the rotation angle and redraws on each frame of an animation this view listens to.
        Log.i("ANIMATE", "ANIMATE update " + mRotationAngle);
        invalidate();
    }

    @Override
    protected void calculateOffsets() {

        // Basic mode zeroes every offset; otherwise offsets are made room for the legend and
        // nothing is applied until the legend exists.
        if (mDrawBasicChart){

            mOffsetBottom = 0;
            mOffsetRight = 0;
            mOffsetTop=0;
            mOffsetLeft=0;

            applyCalculatedOffsets();

        }else {
            if (mLegend == null) {
                return;
            }
            // A legend on the right reserves its longest entry's width, with labels left-aligned.
            if (mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
                mLegend.setOffsetRight(mLegend.getMaximumEntryLength(mLegendLabelPaint));
                mLegendLabelPaint.setTextAlign(Paint.Align.LEFT);



            } else if (mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_LEFT ||
                    mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_RIGHT ||
                    mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER) {

                // A legend below reserves four text heights, e.g. 30px labels reserve 120px.
                mLegend.setOffsetBottom(mLegendLabelPaint.getTextSize() * 4);

            }

            if (mDrawLegend){
                mOffsetBottom = Math.max(mOffsetBottom, mLegend.getOffsetBottom());
                // Existing offsets are only enlarged, never reduced; on the right two thirds of
                // the legend's offset is used.
                mOffsetRight = Math.max(mOffsetRight, mLegend.getOffsetRight()/3*2);

            }

            // The legend receives the chart's top and left offsets before they are applied.
            mLegend.setOffsetTop(mOffsetTop);
            mLegend.setOffsetLeft(mOffsetLeft);
            applyCalculatedOffsets();
        }


    }
}
