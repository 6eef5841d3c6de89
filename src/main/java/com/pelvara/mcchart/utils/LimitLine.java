package com.pelvara.mcchart.utils;

import android.graphics.Color;
import android.graphics.DashPathEffect;

/**
 * Constructors without a type leave mType at 0, which equals HORIZONTAL_GUIDE_LINE.
 */
public class LimitLine {
    public static final int HORIZONTAL_GUIDE_LINE = 0;
    public static final int VERTICAL_GUIDE_LINE = 1;
    public static final int WARNING = 2;
    public static final int LEFT_GUIDE_LINE = 3;
    public static final int RIGHT_GUIDE_LINE = 4;
    public static final int BOTH_GUIDE_LINE = 5;
    public static final int LEFT_WARNING_LINE = 6;
    public static final int RIGHT_WARNING_LINE = 7;

    private float mLimit = 0;
    private String mName;
    private int mType;
    private float mLineWidth = 2f;
    private int mLineColor = Color.rgb(255, 114, 55);
    private DashPathEffect mDashPathEffect = null;

    public LimitLine(float limit) {
        mLimit = limit;
        // The default name is the limit truncated to an int; for example, 3.7 gives "3" and -2.5
        // gives "-2".
        mName = String.valueOf((int) limit);
    }

    public LimitLine(float limit, int type) {
        mLimit = limit;
        mName = String.valueOf((int) limit);
        mType = type;
    }

    public LimitLine(float limit, String name) {
        mLimit = limit;
        mName = name;
    }

    public LimitLine(float limit, String name, int type) {
        mLimit = limit;
        mName = name;
        mType = type;
    }

    public float getLimit() {
        return mLimit;
    }

    public String getName() { return mName; }

    public int getType() { return mType; }

    /**
     * Only HORIZONTAL_GUIDE_LINE matches here. LEFT, RIGHT and BOTH guide types match none of
     * isGuides, isWarningLine or isVerticalLine.
     */
    public boolean isGuides(){
        return mType == HORIZONTAL_GUIDE_LINE;
    }

    public boolean isWarningLine() {
        return mType == WARNING
                || mType == LEFT_WARNING_LINE
                || mType == RIGHT_WARNING_LINE;
    }

    public boolean isVerticalLine() {
        return mType == VERTICAL_GUIDE_LINE;
    }

    public void setLineWidth(float width) {
        // Widths below 0.2 become 0.5, not 0.2, and widths above 12 become 12; the stored value is
        // in pixels. For example, 0.1 gives 0.5 dp.
        if(width < 0.2f) width = 0.5f;
        if(width > 12f) width = 12f;
        mLineWidth = Utils.convertDpToPixel(width);
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    /**
     * Enables the line to be drawn in dashed mode, e.g. like this
     * "- - - - - -".
     *
     * @param lineLength the length of the line pieces
     * @param spaceLength the length of space inbetween the pieces
     * @param phase offset into the dash pattern
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        // The interval array alternates drawn and skipped lengths, and phase shifts where the
        // pattern starts.
        mDashPathEffect = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
    }

    /**
     * Enables the line to be drawn dashed.
     */
    public void enableDashedLine() {
        // The default is 10 drawn and 5 skipped, in canvas units with no dp conversion.
        mDashPathEffect = new DashPathEffect(new float[] { 10f, 5f }, 0f);
    }

    /**
     * Disables the line to be drawn dashed.
     */
    public void disableDashedLine() {
        mDashPathEffect = null;
    }

    /**
     * Returns true if the dashed-line effect is enabled, false if not.
     * Default: disabled
     */
    public boolean isDashedLineEnabled() {
        // This is true whenever any dash effect is set, including one built with custom intervals.
        return mDashPathEffect == null ? false : true;
    }

    /**
     * Returns the dash path effect that is currently used.
     */
    public DashPathEffect getDashPathEffect() {
        return mDashPathEffect;
    }
}
