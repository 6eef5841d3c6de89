/*
 * Draws a radar chart: one spoke per x value, rings at round y steps, and one outline with dots
 * per RadarDataSet. calcMinMax widens the y range to include 0 and snaps it to a round interval.
 * That gives the ring values and the range that getPosition maps from the centre (mYChartMin) to
 * the radius (mYChartMax). Spoke i points at mRotationAngle + i * slice angle, clockwise on
 * screen. The x phase hides later spokes' points, and the y phase grows values out from the
 * centre. onDraw paints the web, then the data, highlights, labels and values, each layer over the
 * last. Colours come from the resource map, and taps resolve through getIndexForAngle.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.pelvara.mcchart.data.DataSet;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.RadarDataSet;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.mcchart.utils.XLabels;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Radar (spider web) chart: one spoke per x value, starting at 12 o'clock and going clockwise,
 * a web of rings at the y label values, and one outline (optionally filled) per RadarDataSet.
 */
public class RadarChart extends PieRadarChartBase {

    /**
     * These are keys of the resource map read in setResourcesUsedOnChart.
     */
    public static final String RADAR_DIMENSION_TEXT_COLOR = "RADAR_DIMENSION_TEXT_COLOR";
    public static final String RADAR_VALUE_TEXT_COLOR = "RADAR_VALUE_TEXT_COLOR";
    public static final String RADAR_WEB_LINE_COLOR = "RADAR_WEB_LINE_COLOR";

    /**
     * This is the step count aimed for; rounding in calcMinMax can yield a different number of
     * rings.
     */
    private static final int WEB_RING_COUNT = 5;
    /**
     * An alpha of 85 out of 255 gives a fill of about one third opacity.
     */
    private static final int FILL_ALPHA = 85;

    /**
     * Used only for its text style, not for positions.
     */
    private XLabels mXLabels;

    private Paint mWebPaint;
    private Paint mXLabelPaint;
    private Paint mYLabelPaint;

    /** the y values of the web rings, from the lowest to the highest */
    private float[] mRingValues = new float[0];

    private boolean mYLabelsShowPercentValue = false;

    /** the only constructor: ChartType creates the chart views through their first constructor */
    public RadarChart(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();

        mXLabels = new XLabels();

        mWebPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWebPaint.setStyle(Paint.Style.STROKE);
        mWebPaint.setStrokeWidth(Utils.convertDpToPixel(0.75f));
        // A light grey default that RADAR_WEB_LINE_COLOR can replace.
        mWebPaint.setColor(Color.rgb(204, 204, 204));

        mXLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only a default; drawAdditional sets the alignment per label.
        mXLabelPaint.setTextAlign(Paint.Align.CENTER);

        mYLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mYLabelPaint.setTextAlign(Paint.Align.LEFT);
        mYLabelPaint.setTextSize(Utils.convertDpToPixel(9f));
        mYLabelPaint.setColor(Color.rgb(114, 114, 114));

        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));

        // Stroke is the default; drawData switches to fill for filled outlines and back again.
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeJoin(Paint.Join.ROUND);

        // The width of the highlighted spoke line.
        mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(1f));

        // Angles run clockwise from 3 o'clock, so 270 puts spoke 0 at 12 o'clock.
        mRotationAngle = 270f;
    }

    @Override
    public void setResourcesUsedOnChart(HashMap<String, Object> resources) {
        super.setResourcesUsedOnChart(resources);
        // Each key passes the current colour as the fallback.
        mXLabels.setTextColor(getColorFromResMap(resources, RADAR_DIMENSION_TEXT_COLOR, mXLabels.getTextColor()));
        int valueColor = getColorFromResMap(resources, RADAR_VALUE_TEXT_COLOR, mValuePaint.getColor());
        mValuePaint.setColor(valueColor);
        // The ring labels share the value colour.
        mYLabelPaint.setColor(valueColor);
        mWebPaint.setColor(getColorFromResMap(resources, RADAR_WEB_LINE_COLOR, mWebPaint.getColor()));
        // Redraws with the new colours.
        invalidate();
    }

    @Override
    public void setDrawBasicChart(boolean drawBasicChart) {
        super.setDrawBasicChart(drawBasicChart);
        if (drawBasicChart) {
            // The basic chart uses small equal margins and hides values.
            float offset = Utils.convertDpToPixel(2f);
            mOffsetLeft = offset;
            mOffsetTop = offset;
            mOffsetRight = offset;
            mOffsetBottom = offset;
            mDrawYValues = false;
        }
    }

    /** the x label style (size, typeface, colour) of the spoke names */
    public XLabels getXLabels() {
        return mXLabels;
    }

    /** shows the ring values as percentages (value * 100 %) */
    @Override
    public void enableYLabelShowPercentValue(boolean enabled) {
        // Affects both the ring labels and the point values, which go through formatValue.
        mYLabelsShowPercentValue = enabled;
        invalidate();
    }

    /**
     * The range starts at 0 (or below for negative values) and ends at a round value; the rings
     * sit at equal round steps.
     */
    @Override
    protected void calcMinMax(boolean fixedValues) {
        super.calcMinMax(fixedValues);

        // The range always includes 0. Values 3 to 50 give 0 to 50.
        float min = Math.min(0f, mYChartMin);
        float max = Math.max(0f, mYChartMax);
        float range = max - min;
        // An all-zero range is treated as 1 to avoid a zero step.
        if (range <= 0f) range = 1f;

        // With 0 to 50, 50 / 5 = 10 is the interval.
        float interval = (float) Utils.roundToNextSignificant(range / WEB_RING_COUNT);
        // Written as a negation so that NaN also falls back to 1.
        if (!(interval > 0f)) interval = 1f;
        // Snaps both ends to multiples of the interval. With 0 and 50, they stay 0 and 50.
        min = (float) Math.floor(min / interval) * interval;
        max = (float) Math.ceil(max / interval) * interval;
        if (max <= min) max = min + interval;

        // Rounds because the float division may land just off a whole number. With 0 to 50 at 10
        // there are 5 rings: 10, 20, 30, 40, 50. No ring sits at the centre value.
        int rings = Math.round((max - min) / interval);
        mRingValues = new float[rings];
        for (int i = 0; i < rings; i++) {
            mRingValues[i] = min + interval * (i + 1);
        }

        // Replaces the range from super, so positions and rings use the snapped bounds.
        mYChartMin = min;
        mYChartMax = max;
        mDeltaY = max - min;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data, only the base drawing is done.
        if (mDataNotSet) return;

        drawWeb();
        drawData();
        drawHighlights();
        drawAdditional();
        drawValues();
    }

    /** the angle between two spokes */
    private float getSliceAngle() {
        // With 6 spokes this is 60 degrees. The max of 1 avoids a division by zero.
        return 360f / Math.max(1, mCurrentData.getXValCount());
    }

    /** the pixel position of a value on the spoke of the x index */
    private PointF getPosition(float value, int xIndex) {
        PointF c = getCenterCircleBox();
        // Maps linearly from the centre. With a range of 0 to 50 and a radius of 200, a value of
        // 25 lies 100 px out.
        float r = (value - mYChartMin) / mDeltaY * getRadius();
        // Screen y grows downward, so growing angles turn clockwise. With rotation 270 and a 60
        // degree slice, spoke 1 sits at 330, between 12 and 3 o'clock.
        double angle = Math.toRadians(mRotationAngle + xIndex * getSliceAngle());
        return new PointF(c.x + (float) (r * Math.cos(angle)), c.y + (float) (r * Math.sin(angle)));
    }

    /**
     * Same as getPosition but with a pixel radius, used for the spoke ends and the names.
     */
    private PointF getPositionAtRadius(float r, int xIndex) {
        PointF c = getCenterCircleBox();
        double angle = Math.toRadians(mRotationAngle + xIndex * getSliceAngle());
        return new PointF(c.x + (float) (r * Math.cos(angle)), c.y + (float) (r * Math.sin(angle)));
    }

    /** the spokes and the rings */
    private void drawWeb() {
        int count = mCurrentData.getXValCount();
        PointF c = getCenterCircleBox();
        float radius = getRadius();

        for (int i = 0; i < count; i++) {
            PointF p = getPositionAtRadius(radius, i);
            mDrawCanvas.drawLine(c.x, c.y, p.x, p.y, mWebPaint);
        }

        // Each ring is a polygon through its value on every spoke, not a circle.
        for (float ringValue : mRingValues) {
            Path ring = new Path();
            for (int i = 0; i < count; i++) {
                PointF p = getPosition(ringValue, i);
                if (i == 0) {
                    ring.moveTo(p.x, p.y);
                } else {
                    ring.lineTo(p.x, p.y);
                }
            }
            ring.close();
            mDrawCanvas.drawPath(ring, mWebPaint);
        }
    }

    @Override
    protected void drawData() {
        ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();
        float dotRadius = Utils.convertDpToPixel(mDrawBasicChart ? 1.5f : 3f);

        for (int i = 0; i < dataSets.size(); i++) {
            // Each data set must be a RadarDataSet, or this cast fails.
            RadarDataSet dataSet = (RadarDataSet) dataSets.get(i);
            ArrayList<? extends Entry> entries = dataSet.getYVals();
            ArrayList<PointF> points = getAnimatedPoints(entries);

            Path outline = new Path();
            boolean first = true;
            for (PointF p : points) {
                // A missing point is left out, so the outline joins its neighbours directly.
                if (p == null) continue;
                if (first) {
                    outline.moveTo(p.x, p.y);
                    first = false;
                } else {
                    outline.lineTo(p.x, p.y);
                }
            }
            // A set with no visible points draws nothing.
            if (first) continue;
            outline.close();

            int color = dataSet.getColor(0);
            if (dataSet.isDrawFilledEnabled()) {
                // The fill is drawn before the stroke, so the outline stays on top.
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(color);
                // Must follow setColor, which resets the alpha.
                mRenderPaint.setAlpha(FILL_ALPHA);
                mDrawCanvas.drawPath(outline, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            // Resets the colour's own alpha after the translucent fill.
            mRenderPaint.setColor(color);
            // The basic chart caps the line at 1dp.
            mRenderPaint.setStrokeWidth(mDrawBasicChart ? Math.min(dataSet.getLineWidth(), Utils.convertDpToPixel(1f))
                    : dataSet.getLineWidth());
            mDrawCanvas.drawPath(outline, mRenderPaint);

            mDrawPaint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < points.size(); j++) {
                PointF p = points.get(j);
                if (p == null) continue;
                // The dot colour is looked up by list position j, not by x index.
                mDrawPaint.setColor(dataSet.getDotColor(j));
                mDrawCanvas.drawCircle(p.x, p.y, dotRadius, mDrawPaint);
            }
        }
    }

    /** the positions of the entries with the animation applied; null for a missing (NaN) value */
    private ArrayList<PointF> getAnimatedPoints(ArrayList<? extends Entry> entries) {
        // The list has the same size and order as entries, so callers can index both with j.
        ArrayList<PointF> points = new ArrayList<PointF>();
        for (int j = 0; j < entries.size(); j++) {
            Entry e = entries.get(j);
            // Entries beyond the revealed x phase stay hidden, like missing values.
            if (Float.isNaN(e.getVal()) || e.getXIndex() > mDeltaX * mPhaseX) {
                points.add(null);
                continue;
            }
            // Grows the value out from the centre: with a minimum of 0, a value of 40 and mPhaseY
            // 0.5, it is drawn at 20.
            float value = mYChartMin + (e.getVal() - mYChartMin) * mPhaseY;
            points.add(getPosition(value, e.getXIndex()));
        }
        return points;
    }

    @Override
    protected void drawValues() {
        // Values appear only once the x animation is complete.
        if (!mDrawYValues || mDrawBasicChart || mPhaseX < 1f) return;

        ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();
        float offset = Utils.convertDpToPixel(5f);
        for (int i = 0; i < dataSets.size(); i++) {
            ArrayList<? extends Entry> entries = dataSets.get(i).getYVals();
            ArrayList<PointF> points = getAnimatedPoints(entries);
            for (int j = 0; j < points.size(); j++) {
                PointF p = points.get(j);
                if (p == null) continue;
                // The text sits 5dp above the point.
                mDrawCanvas.drawText(formatValue(entries.get(j).getVal()), p.x, p.y - offset, mValuePaint);
            }
        }
    }

    /** the spoke names around the web and the ring values along the first spoke */
    @Override
    protected void drawAdditional() {
        mXLabelPaint.setColor(mXLabels.getTextColor());
        mXLabelPaint.setTypeface(mXLabels.getTypeface());
        mXLabelPaint.setTextSize(mDrawBasicChart ? Utils.convertDpToPixel(8f) : mXLabels.getTextSize());

        ArrayList<String> xVals = mCurrentData.getXVals();
        PointF c = getCenterCircleBox();
        float radius = getRadius();
        // The height of "Q" serves as the line height for offsets.
        float labelHeight = Utils.calcTextHeight(mXLabelPaint, "Q");

        for (int i = 0; i < xVals.size(); i++) {
            // The names sit one text height beyond the spoke ends.
            PointF p = getPositionAtRadius(radius + labelHeight, i);
            // names right of the centre start at the spoke end, names left of it end there
            float maxWidth;
            // The 1 px tolerance centres the names on vertical spokes. A name on the right may use
            // the width up to the view edge.
            if (p.x > c.x + 1f) {
                mXLabelPaint.setTextAlign(Paint.Align.LEFT);
                maxWidth = getWidth() - p.x;
            } else if (p.x < c.x - 1f) {
                mXLabelPaint.setTextAlign(Paint.Align.RIGHT);
                maxWidth = p.x;
            } else {
                mXLabelPaint.setTextAlign(Paint.Align.CENTER);
                maxWidth = getWidth();
            }
            // A null result skips the name.
            String label = cutLabel(xVals.get(i), maxWidth, mXLabelPaint);
            if (label != null) {
                // drawText takes a baseline, so half a text height down roughly centres the name
                // on p.
                mDrawCanvas.drawText(label, p.x, p.y + labelHeight / 2f, mXLabelPaint);
            }
        }

        if (mDrawBasicChart) return;

        float offset = Utils.convertDpToPixel(3f);
        for (float ringValue : mRingValues) {
            // The ring values go along spoke 0, 3dp right of and above each ring corner.
            PointF p = getPosition(ringValue, 0);
            mDrawCanvas.drawText(formatValue(ringValue), p.x + offset, p.y - offset, mYLabelPaint);
        }
    }

    /** the spoke of each highlighted x index and its points, enlarged */
    @Override
    protected void drawHighlights() {
        if (!mHighlightEnabled || !valuesToHighlight()) return;

        PointF c = getCenterCircleBox();
        float radius = getRadius();
        float dotRadius = Utils.convertDpToPixel(mDrawBasicChart ? 2.5f : 5f);
        ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();

        for (Highlight h : mIndicesToHighlight) {
            if (h == null) continue;
            int xIndex = h.getXIndex();
            // Uses the same range and x-phase rules as getAnimatedPoints.
            if (xIndex < 0 || xIndex >= mCurrentData.getXValCount() || xIndex > mDeltaX * mPhaseX) continue;

            // Clamps the set index into the list. A negative index uses set 0.
            int dataSetIndex = Math.min(Math.max(h.getDataSetIndex(), 0), dataSets.size() - 1);
            mHighlightPaint.setColor(((RadarDataSet) dataSets.get(dataSetIndex)).getHighLightColor());
            PointF end = getPositionAtRadius(radius, xIndex);
            mDrawCanvas.drawLine(c.x, c.y, end.x, end.y, mHighlightPaint);

            mDrawPaint.setStyle(Paint.Style.FILL);
            // Enlarged dots (5dp, against 3dp) for every set at this spoke, drawn over the normal
            // dots.
            for (int i = 0; i < dataSets.size(); i++) {
                Entry e = dataSets.get(i).getEntryForXIndex(xIndex);
                if (e == null || Float.isNaN(e.getVal())) continue;
                float value = mYChartMin + (e.getVal() - mYChartMin) * mPhaseY;
                PointF p = getPosition(value, xIndex);
                mDrawPaint.setColor(dataSets.get(i).getColor(0));
                mDrawCanvas.drawCircle(p.x, p.y, dotRadius, mDrawPaint);
            }
        }
    }

    private String formatValue(float value) {
        if (mYLabelsShowPercentValue) {
            // A value of 0.25 becomes 25 followed by "%".
            return Utils.formatNumber(value * 100f) + "%";
        }
        return Utils.formatNumber(value);
    }

    /**
     * The spoke nearest to the angle.
     */
    @Override
    public int getIndexForAngle(float angle) {
        if (mCurrentData == null || mCurrentData.getXValCount() == 0) return -1;
        float sliceAngle = getSliceAngle();
        // Adding half a slice centres each sector on its spoke. The second modulo fixes Java's
        // signed remainder. With 4 spokes and rotation 270, a tap at 10 degrees gives (-215 % 360
        // + 360) % 360 = 145, so index 1 is the spoke at 3 o'clock.
        float a = ((angle - mRotationAngle + sliceAngle / 2f) % 360f + 360f) % 360f;
        int index = (int) (a / sliceAngle);
        // Float rounding near 360 can yield the count itself, which wraps to spoke 0.
        return index < mCurrentData.getXValCount() ? index : 0;
    }

    /**
     * Half the shorter side of the content rect, less the room of the spoke names.
     */
    @Override
    public float getRadius() {
        float labelSize = mDrawBasicChart ? Utils.convertDpToPixel(8f) : mXLabels.getTextSize();
        // Leaves two text sizes of room for the names. A diameter of 400 with 12 px labels gives
        // 176, and the result is never negative.
        float radius = getDiameter() / 2f - labelSize * 2f;
        return Math.max(radius, 0f);
    }
}
