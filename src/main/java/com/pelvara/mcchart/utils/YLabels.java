package com.pelvara.mcchart.utils;

/**
 * Values and style of a value axis. The chart fills mEntries (the first mEntryCount are valid)
 * and mDecimals; the formatter options come from the series formatter of the chart model.
 */
public class YLabels extends LabelBase {

    public float[] mEntries = new float[]{};

    public int mEntryCount;

    public int mDecimals;

    /** The number of intervals the value range is split into. */
    private int mLabelCount = 6;

    private YLabelPosition mPosition = YLabelPosition.LEFT;

    private boolean mDrawTopYLabelEntry = true;

    private boolean mDrawUnitsInYLabel = false;

    private boolean mDefaultLabelFormatter = true;
    private boolean mPercentFormatter;
    private boolean mCurrentLangCodeZh;
    private int mDecimalDigits = 2;
    private boolean mMillesimal = true;
    private String mFormatterUnit;

    public enum YLabelPosition {
        LEFT, RIGHT, BOTH_SIDED, CENTER
    }

    public YLabelPosition getPosition() {
        return mPosition;
    }

    public void setPosition(YLabelPosition pos) {
        mPosition = pos;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    public boolean isDrawUnitsInYLabelEnabled() {
        return mDrawUnitsInYLabel;
    }

    /**
     * The options of Utils.getYLabelFormattedValue. Until this is called the labels keep the
     * default format (isDefaultLabelFormatter).
     */
    public void setYLabelFormatter(boolean isPercent, boolean isZh, int decimalDigits, boolean millesimal, String unit) {
        mDefaultLabelFormatter = false;
        mPercentFormatter = isPercent;
        mCurrentLangCodeZh = isZh;
        mDecimalDigits = decimalDigits;
        mMillesimal = millesimal;
        mFormatterUnit = unit;
    }

    public boolean isDefaultLabelFormatter() {
        return mDefaultLabelFormatter;
    }

    public boolean isPercentFormatter() {
        return mPercentFormatter;
    }

    public boolean isCurrentLangCodeZh() {
        return mCurrentLangCodeZh;
    }

    public int getDecimalDigits() {
        return mDecimalDigits;
    }

    public boolean isMillesimal() {
        return mMillesimal;
    }

    public String getFormatterUnit() {
        return mFormatterUnit;
    }
}
