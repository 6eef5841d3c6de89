package com.pelvara.mcchart.utils;

import android.graphics.Paint;

import java.util.ArrayList;

/**
 * The legend of a chart: one coloured form and one label per entry. A colour of -2 draws no form
 * for its label. The offsets are the room the chart keeps for the legend.
 */
public class Legend {

    public enum LegendPosition {
        RIGHT_OF_CHART, LEFT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER
    }

    private int[] mColors;

    private String[] mLegendLabels;

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;

    /** Size of the coloured form and the space between it and its label, in pixels. */
    private float mFormSize;
    private float mFormToTextSpace;

    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;

    public Legend(ArrayList<Integer> colors, ArrayList<String> labels) {
        mColors = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            mColors[i] = colors.get(i);
        }
        mLegendLabels = labels.toArray(new String[labels.size()]);
        mFormSize = Utils.convertDpToPixel(8f);
        mFormToTextSpace = Utils.convertDpToPixel(6f);
    }

    /**
     * Takes over the sizes and offsets of the legend this one replaces. Colours, labels and the
     * position, which each chart's prepareLegend sets, stay.
     */
    public void apply(Legend l) {
        mFormSize = l.mFormSize;
        mFormToTextSpace = l.mFormToTextSpace;
        mOffsetLeft = l.mOffsetLeft;
        mOffsetTop = l.mOffsetTop;
        mOffsetRight = l.mOffsetRight;
        mOffsetBottom = l.mOffsetBottom;
    }

    public int[] getColors() {
        return mColors;
    }

    public String[] getLegendLabels() {
        return mLegendLabels;
    }

    /** The width in pixels of the widest label, drawn with the given paint. */
    public float getMaximumEntryLength(Paint p) {
        int max = 0;
        for (String label : mLegendLabels) {
            if (label != null) {
                max = Math.max(max, Utils.calcTextWidth(p, label));
            }
        }
        return max;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    public void setPosition(LegendPosition pos) {
        mPosition = pos;
    }

    public float getFormSize() {
        return mFormSize;
    }

    public float getFormToTextSpace() {
        return mFormToTextSpace;
    }

    public float getOffsetLeft() {
        return mOffsetLeft;
    }

    public void setOffsetLeft(float offsetLeft) {
        mOffsetLeft = offsetLeft;
    }

    public float getOffsetTop() {
        return mOffsetTop;
    }

    public void setOffsetTop(float offsetTop) {
        mOffsetTop = offsetTop;
    }

    public float getOffsetRight() {
        return mOffsetRight;
    }

    public void setOffsetRight(float offsetRight) {
        mOffsetRight = offsetRight;
    }

    public float getOffsetBottom() {
        return mOffsetBottom;
    }

    public void setOffsetBottom(float offsetBottom) {
        mOffsetBottom = offsetBottom;
    }
}
