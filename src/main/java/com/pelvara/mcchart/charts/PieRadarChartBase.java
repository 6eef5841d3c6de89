package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.nineoldandroids.animation.ObjectAnimator;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.utils.Highlight;

/**
 * Base of the round charts (pie, gauge, sunburst, radar): angles around the centre, rotation,
 * spinning, and selection by the angle of a tap.
 */
public abstract class PieRadarChartBase extends Chart {

    /** the rotation of the chart in degrees, clockwise from 3 o'clock */
    protected float mRotationAngle = 270f;

    /** the angle of the touch point minus the rotation, taken when a drag starts */
    protected float mStartAngle = 0f;

    protected ObjectAnimator mSpinAnimator;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mListener = new PieRadarChartTouchListener();
    }

    @Override
    protected void calculateOffsets() {
        applyCalculatedOffsets();
    }

    /**
     * Sets the content rect from the current offsets.
     */
    protected void applyCalculatedOffsets() {
        prepareContentRect();
    }

    /**
     * The centre the angles and distances are measured from; charts whose circle is not centred
     * in the content rect override it.
     */
    public PointF getCenterCircleBox() {
        return getCenterOffsets();
    }

    /**
     * The angle of the point around the centre in degrees: 0 at 3 o'clock, 90 at 6 o'clock, the
     * direction Canvas.drawArc uses.
     */
    public float getAngleForPoint(float x, float y) {
        PointF c = getCenterCircleBox();
        double angle = Math.toDegrees(Math.atan2(y - c.y, x - c.x));
        if (angle < 0) angle += 360.0;
        return (float) angle;
    }

    public float distanceToCenter(float x, float y) {
        PointF c = getCenterCircleBox();
        return (float) Math.hypot(x - c.x, y - c.y);
    }

    /**
     * The share of the value in the sum of all values, in percent.
     */
    public float getPercentOfTotal(float value) {
        return value / mCurrentData.getYValueSum() * 100f;
    }

    /**
     * The index of the value at the given angle (degrees, as getAngleForPoint), -1 for none.
     */
    public abstract int getIndexForAngle(float angle);

    public abstract float getRadius();

    public float getDiameter() {
        return Math.min(mContentRect.width(), mContentRect.height());
    }

    /**
     * Remembers the angle of the point a drag starts at.
     */
    public void setStartAngle(float x, float y) {
        mStartAngle = getAngleForPoint(x, y) - mRotationAngle;
    }

    /**
     * Turns the chart so that the point where the drag started follows the finger.
     */
    public void updateRotation(float x, float y) {
        mRotationAngle = (getAngleForPoint(x, y) - mStartAngle + 360f) % 360f;
    }

    /**
     * Animates the rotation from one angle to the other.
     */
    public void spin(int duration, float fromAngle, float toAngle) {
        mRotationAngle = fromAngle;
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
        }
        mSpinAnimator = ObjectAnimator.ofFloat(this, "rotationAngle", fromAngle, toAngle);
        mSpinAnimator.setDuration(duration);
        mSpinAnimator.addUpdateListener(this);
        mSpinAnimator.start();
    }

    /** called by the "rotationAngle" animator */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /**
     * A tap selects the value under the finger (or clears the selection outside the chart), a
     * double tap reports that value to the double tap listener, and a drag turns the chart. A pie
     * that was turned runs out and stops with the slice under its top marker selected.
     */
    private class PieRadarChartTouchListener extends GestureDetector.SimpleOnGestureListener
            implements View.OnTouchListener {

        private final GestureDetector mGestureDetector = new GestureDetector(getContext(), this);
        private final int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        private final PointF mTouchStart = new PointF();
        private boolean mRotating = false;
        private float mLastAngle;
        private long mLastTime;
        private float mAngularVelocity;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mGestureDetector.onTouchEvent(event)) {
                return true;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchStart.set(event.getX(), event.getY());
                    mRotating = false;
                    mAngularVelocity = 0f;
                    if (mSpinAnimator != null) {
                        mSpinAnimator.cancel();
                    }
                    setStartAngle(event.getX(), event.getY());
                    mLastAngle = mRotationAngle;
                    mLastTime = event.getEventTime();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mRotating && Math.hypot(event.getX() - mTouchStart.x,
                            event.getY() - mTouchStart.y) > mTouchSlop) {
                        mRotating = true;
                        disableScroll();
                    }
                    if (mRotating) {
                        updateRotation(event.getX(), event.getY());
                        long dt = event.getEventTime() - mLastTime;
                        if (dt > 0) {
                            float delta = mRotationAngle - mLastAngle;
                            if (delta > 180f) delta -= 360f;
                            if (delta < -180f) delta += 360f;
                            mAngularVelocity = delta / dt;
                            mLastAngle = mRotationAngle;
                            mLastTime = event.getEventTime();
                        }
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mRotating) {
                        enableScroll();
                        mRotating = false;
                        if (PieRadarChartBase.this instanceof PieChart) {
                            // run out for a quarter of a second at the release speed
                            float to = mRotationAngle + mAngularVelocity * 250f;
                            ((PieChart) PieRadarChartBase.this).spinForFly(500, mRotationAngle, to);
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            highlightTouch(getHighlightForPoint(e.getX(), e.getY()));
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Highlight h = getHighlightForPoint(e.getX(), e.getY());
            if (h != null && mDoubleTapListener != null) {
                Entry entry = getEntryByDataSetIndex(h.getXIndex(), h.getDataSetIndex());
                if (entry != null) {
                    mDoubleTapListener.onValueDoubleTapped(entry, h.getDataSetIndex());
                }
            }
            return true;
        }

        /** the value under the point, or null outside the chart */
        private Highlight getHighlightForPoint(float x, float y) {
            if (distanceToCenter(x, y) > getRadius()) {
                return null;
            }
            int index = getIndexForAngle(getAngleForPoint(x, y));
            return index < 0 ? null : new Highlight(index, 0);
        }
    }
}
