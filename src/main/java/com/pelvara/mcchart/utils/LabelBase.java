/*
 * Abstract base that holds label text styling: a size kept in pixels after conversion from dp, a
 * typeface and a color.
 */
package com.pelvara.mcchart.utils;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class LabelBase {
    /**
     * The constructor replaces this 10f with 10 dp converted to pixels.
     */
    private float mTextSize = 10f;
    private Typeface mTypeface;
    private int mTextColor = Color.parseColor("#4D000000");

    public LabelBase() {
        this.mTextSize = Utils.convertDpToPixel(10f);
    }

    public void setTextSize(float size) {
        // Sizes are clamped to 6–16 dp before conversion, so setTextSize(20) stores the pixel
        // value for 16 dp.
        if(size > 16f) size = 16f;
        if(size < 6f) size = 6f;
        this.mTextSize = Utils.convertDpToPixel(size);
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTypeface(Typeface tf) {
        mTypeface = tf;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTextColor(int color) {
        this.mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
