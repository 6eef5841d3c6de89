/*
 * Turns touch events on a SunburstChart into pans, pinch zooms and tapped-entry highlights. Each
 * event goes to a GestureDetector first, and when the detector reports it handled, onTouch stops
 * there. Any other event drives a mode state machine: finger down saves baseline matrices and a
 * start point, moves rebuild translation or scale from that baseline, and lifts pass the matrices
 * to invalidateChart. Taps, and drags made while not zoomed, go through respondClick, which maps
 * the point to a ring level and entry index. respondClick does nothing until
 * setAnimationFinished(true) has been called.
 */
package com.pelvara.mcchart.listener;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pelvara.mcchart.charts.SunburstChart;
import com.pelvara.mcchart.data.SunburstData;
import com.pelvara.mcchart.data.SunburstDataSet;
import com.pelvara.mcchart.data.SunburstEntry;
import com.pelvara.mcchart.utils.Highlight;

/**
 * Acts both as the view's touch listener and as the callback target of its own GestureDetector, so
 * confirmed single taps come back through onSingleTapConfirmed.
 */
public class SunburstChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    // 无操作
    private static final int NONE = 0;
    // 拖动模式
    public static final int DRAG = 1;
    // 缩放模式
    public static final int PINCH_ZOOM = 7;
    // 缩放结束
    private static final int POSTZOOM = 3;
    // 长按模式
    private static final int LONGPRESS = 4;
    // 单击模式
    public static final int SINGLE_TAP_CONFIRMED = 5;
    // 拖动完毕
    public static final int DRAG_FINISHED = 6;

    // 控制饼状图数据的矩阵
    private Matrix mMatrix = new Matrix();
    // 临时矩阵中间矩阵
    private Matrix mSavedMatrix = new Matrix();
    // 控制菊花图的矩阵
    private Matrix mBitmapMatrix = new Matrix();
    // 临时矩阵中间矩阵
    private Matrix mBitmapSavedMatrix = new Matrix();

    // 定义第一个按下的点
    private PointF mTouchStartPoint = new PointF();
    // 缩放的中心点
    private PointF mTouchPointCenter = new PointF();
    // 当前的触摸模式
    private int mTouchMode = NONE;
    // 缩放开始时两指的距离
    private float mSavedDist = 1f;

    // 缩放最小值.
    private final float minZoomValue = 1f;
    // 缩放最大值.
    private final float maxZoomValue = 2f;
    // 默认值.
    private float zoom = 1f;
    /**
     * Zoom reached by the latest pinch move, clamped to the 1 to 2 range; it is copied into zoom
     * when a finger lifts, so the next pinch multiplies from it.
     */
    protected float currentZoom = 1f;

    /**
     * Chooses what a one-finger drag does: true pans both matrices, false treats each move as a
     * tap; a pinch sets it and clears it again when clamped to the minimum.
     */
    private boolean hasZoomed = false;

    // 手势检测器
    private GestureDetector mGestureDetector;

    // 关联的SunburstChart.
    private SunburstChart mChart;

    // 显示结束
    private boolean animationFinished = false;

    /**
     * The detector is built on the chart's context and reports back to this listener.
     */
    public SunburstChartTouchListener(SunburstChart mChart) {
        this.mChart = mChart;
        this.mGestureDetector = new GestureDetector(mChart.getContext(), this);
    }

    /**
     * Until this is true, taps and unzoomed drags select nothing.
     */
    public void setAnimationFinished(boolean animationFinished) {
        this.animationFinished = animationFinished;
    }

    // 分析触屏事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 手势检测器
        if (mGestureDetector.onTouchEvent(event))
            return true;

        // 处理拖动与拉伸
        switch (event.getActionMasked()) {
            // 第一个点落下事件
            case MotionEvent.ACTION_DOWN:
                // Saves the matrices and the start point so later moves compute offsets from this
                // baseline instead of stacking onto earlier moves.
                Log.i("TOUCH", "ACTION_DOWN");
                // 保存矩阵
                saveTouchStart(event);
                break;

            // 第二个点落下事件
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when the fingers are more than 10 px apart; the midpoint is
                // stored as the scale pivot even when pinch zoom is disabled.
                Log.i("TOUCH", "ACTION_POINTER_DOWN");
                // 只有两个点同时按下的时候，才会改变模式
                if (event.getPointerCount() >= 2) {
                    // 保存矩阵
                    saveTouchStart(event);
                    // 初始距离
                    mSavedDist = spacing(event);
                    // 最小的长度
                    if (mSavedDist > 10f) {
                        if (mChart.isPinchZoomEnabled()) {
                            mTouchMode = PINCH_ZOOM;
                        }
                        // 初始的中点
                        midPoint(mTouchPointCenter, event);
                    }
                }
                break;

            // 非第一个点抬起事件
            case MotionEvent.ACTION_POINTER_UP:
                // The chart gets the final matrices with the current mode, then the bitmap matrix
                // returns to identity. Mode POSTZOOM makes later moves of the remaining finger do
                // nothing until all fingers lift.
                Log.i("TOUCH", "ACTION_POINTER_UP");
                // 刷新视图
                mChart.invalidateChart(mMatrix, mBitmapMatrix, mTouchMode);
                // 重置Bitmap
                mBitmapMatrix.reset();
                if (mTouchMode == PINCH_ZOOM) {
                    // Example: a pinch ending at 1.5 sets zoom to 1.5, so a later pinch with scale
                    // 2 would give 3 and is clamped to 2.
                    zoom = currentZoom;
                }
                mTouchMode = POSTZOOM;
                break;
            case MotionEvent.ACTION_UP:
                // Only an active drag sends DRAG_FINISHED; in every case the parent may scroll
                // again and the mode returns to NONE.
                Log.i("TOUCH", "ACTION_UP");
                // 如果当前在拖动，后进行刷新
                if (mTouchMode == DRAG) {
                    // 修改菊花转的位置
                    mChart.invalidateChart(mMatrix, mBitmapMatrix, DRAG_FINISHED);
                }
                // 允许 parent scroll
                mChart.enableScroll();
                // 设置模式
                mTouchMode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.i("TOUCH", "ACTION_CANCEL");
                // Cancel only resets the mode; the chart is not notified and parent scrolling is
                // left as it is.
                mTouchMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("TOUCH", "move");
                // 第一个手指距离初始点的长度大于某个距离或者当前不在拖动模式 三个手指也认为是拖动
                if (mTouchMode == NONE
                        || (mTouchMode != DRAG && event.getPointerCount() == 3)) {
                    // Measures how far the first pointer is from where it went down; note the
                    // argument order x1, x2, y1, y2.
                    float tmp = distance(event.getX(), mTouchStartPoint.x,
                            event.getY(), mTouchStartPoint.y);
                    // Past 25 px this move only switches to DRAG and blocks parent scrolling;
                    // translation starts with the next move event.
                    if (Math.abs(tmp) > 25f) {
                        Log.i("TOUCH", "NONE");
                        mTouchMode = DRAG;
                        mChart.disableScroll();
                        break;
                    }
                }
                if (mTouchMode == DRAG) {
                    Log.i("TOUCH", "DRAG");
                    // 手指拖动
                    mChart.disableScroll();
                    // Panning rebuilds from the saved matrices each time, so the offset is the
                    // total displacement from the down point: down at (100,100) and now at
                    // (130,90) gives translate(30,-10).
                    if (hasZoomed) {
                        // if zoomed
                        mMatrix.set(mSavedMatrix);
                        mBitmapMatrix.set(mBitmapSavedMatrix);
                        Log.i("TOUCH", "DRAGX:" + (event.getX() - mTouchStartPoint.x));
                        mMatrix.postTranslate(event.getX() - mTouchStartPoint.x,
                                event.getY() - mTouchStartPoint.y);
                        mBitmapMatrix.postTranslate(event.getX() - mTouchStartPoint.x,
                                event.getY() - mTouchStartPoint.y);
                        mChart.invalidateChart(mMatrix, mBitmapMatrix, mTouchMode);
                    } else {
                        // if not zoomed
                        respondClick(event.getX(), event.getY());
                    }
                } else if (mTouchMode == PINCH_ZOOM) {
                    Log.i("TOUCH", "ZOOM");
                    mChart.disableScroll();
                    // 缩放
                    if (event.getPointerCount() >= 2) {
                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            // 中心点
                            PointF pt = new PointF(mTouchPointCenter.x,
                                    mTouchPointCenter.y);
                            if (mTouchMode == PINCH_ZOOM) {
                                // Scale is relative to the finger spacing at pinch start. Example:
                                // zoom 1.5, start spacing 200, now 300 gives scale 1.5 and newZoom
                                // 2.25, which exceeds 2, so scale becomes 2/1.5 ≈ 1.333.
                                float scale = newDist / mSavedDist;
                                hasZoomed = true;
                                Log.i("TOUCH", "DRAGX:" + scale);
                                float newZoom = scale * zoom;
                                // Below the minimum, scale is chosen so the result lands exactly
                                // on 1, and hasZoomed is cleared so later drags act as taps again.
                                if (newZoom < minZoomValue) {
                                    scale = minZoomValue / zoom;
                                    newZoom = minZoomValue;
                                    hasZoomed = false;
                                } else if (newZoom > maxZoomValue) {
                                    scale = maxZoomValue / zoom;
                                    newZoom = maxZoomValue;
                                }
                                currentZoom = newZoom;
                                // 设置矩阵
                                mMatrix.set(mSavedMatrix);
                                mMatrix.postScale(scale, scale, pt.x, pt.y);
                            }
                        }
                    }
                } else if (mTouchMode == LONGPRESS) {
                    mChart.disableScroll();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 保存第一个点的位置
     *
     * @param event 事件
     */
    private void saveTouchStart(MotionEvent event) {
        // Called on the first and on each extra finger down, so a pinch or pan always starts from
        // the matrices as they are at that moment.
        mSavedMatrix.set(mMatrix);
        mBitmapSavedMatrix.set(mBitmapMatrix);
        mTouchStartPoint.set(event.getX(), event.getY());
    }

    /**
     * 计算两个手指之间的距离
     *
     * @param event
     * @return 距离
     */
    @SuppressLint("FloatMath")
    private static float spacing(MotionEvent event) {
        // Reads pointer indices 0 and 1; callers only call this when at least two pointers are
        // down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两个手指的中点
     *
     * @param point 点
     * @param event 事件
     */
    private static void midPoint(PointF point, MotionEvent event) {
        // Averages the first two pointers; the result is the pivot for postScale during the pinch.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 计算连个点之间的长度
     *
     * @param x1 第一个点的x坐标
     * @param x2 第二个点的x坐标
     * @param y1 第一个点的y坐标
     * @param y2 第二个点的y坐标
     * @return 距离
     */
    private static float distance(float x1, float x2, float y1, float y2) {
        // Plain Euclidean distance between (x1,y1) and (x2,y2).
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * The detector calls this only once the tap cannot be part of a double tap.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        respondClick(e.getX(), e.getY());
        return true;
    }

    /**
     * 处理paint被点击的事件
     *
     * @param pointX 点x坐标
     * @param pointY 点y坐标
     */
    private void respondClick(float pointX, float pointY) {

        // 数据显示完成，可以点击
        if (animationFinished) {
            // 计算半径
            float tmpRadius = mChart.distanceToCenter(pointX, pointY);
            // 在半径外
            if (tmpRadius > mChart.getRadius()) {
                // A touch beyond the outer radius clears the highlight.
                mChart.highlightTouch(null);
            } else {
                // 在内圆内
                if (tmpRadius < mChart.getInnerCircleRadius()) {
                    // A touch inside the empty centre circle also clears the highlight.
                    mChart.highlightTouch(null);
                } else {
                    // 取得点击的角度
                    float tmpAngle = mChart.getAngleForPoint(pointX, pointY);
                    // 点被点击
                    int[] tmpLevelAndIndex = mChart.getLevelAndIndex(
                            tmpAngle, tmpRadius);
                    Highlight highlight;
                    // Index 0 of the result picks the data set (ring level) and index 1 the entry
                    // within it; an entry whose shouldDraw is false clears the highlight instead
                    // of being selected.
                    if (((SunburstEntry) ((SunburstDataSet) ((SunburstData) mChart
                            .getDataCurrent()).getDataSets().get(
                            tmpLevelAndIndex[0])).getYVals()
                            .get(tmpLevelAndIndex[1])).shouldDraw()) {
                        // Highlight takes the entry index first and the level second.
                        highlight = new Highlight(tmpLevelAndIndex[1],
                                tmpLevelAndIndex[0]);
                    } else {
                        highlight = null;
                    }

                    // The chart bitmap is prepared before the new highlight is applied.
                    mChart.forcePrepareBitmap();
                    mChart.highlightTouch(highlight);
                }
            }
        }
    }
}
