package com.pelvara.mcchart.utils;

/**
 * Style and layout state of the category (x) axis labels. The chart fills mLabelWidth,
 * mLabelHeight and mXAxisLabelModulus while it prepares the labels.
 */
public class XLabels extends LabelBase {

    /** Width and height in pixels of the widest label. */
    public int mLabelWidth = 1;
    public int mLabelHeight = 1;

    /** Only every n-th label is drawn; 1 draws all. */
    public int mXAxisLabelModulus = 1;

    /** Free space between two labels, in characters. */
    private int mSpaceBetweenLabels = 4;

    private boolean mCenterXLabelText = false;

    private boolean mAvoidFirstLastClipping = false;

    private boolean mHideMiddleLabels = false;

    private XLabelPosition mPosition = XLabelPosition.BOTTOM;

    public enum XLabelPosition {
        TOP, BOTTOM, BOTH_SIDED
    }

    public XLabelPosition getPosition() {
        return mPosition;
    }

    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    /** Centres each label in its category instead of on the category's start. */
    public void setCenterXLabelText(boolean enabled) {
        mCenterXLabelText = enabled;
    }

    public boolean isCenterXLabelsEnabled() {
        return mCenterXLabelText;
    }

    /** Keeps the first and last label inside the chart instead of centring them on their value. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    /** Draws only the first and the last label (date axes). */
    public void setHideMiddleLabels(boolean hide) {
        mHideMiddleLabels = hide;
    }

    public boolean isHideMiddleLabels() {
        return mHideMiddleLabels;
    }
}
