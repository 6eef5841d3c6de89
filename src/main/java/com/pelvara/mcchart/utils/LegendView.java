package com.pelvara.mcchart.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class LegendView extends LinearLayout {
    /** custom offsets that can be applied to this view */
    private float mXOffset = 0f;
    private float mYOffset = 0f;

    private int mWidth = 0;
    private int mHeight = 0;

    public LegendView(Context context, int resLayout) {
        super(context);
        setupLayoutResource(resLayout);
    }

    private void setupLayoutResource(int layoutResource) {

        // Inflating with this view as root attaches the layout and returns this view, so the
        // measure and layout below cover the whole legend.
        View inflated = LayoutInflater.from(getContext()).inflate(layoutResource, this);

        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Unconstrained specs give the content's natural size. The legend is then laid out once at
        // the origin, so it can be drawn onto a canvas without a parent.
        inflated.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        mWidth = inflated.getMeasuredWidth();
        mHeight = inflated.getMeasuredHeight();

        inflated.layout(0, 0, mWidth, mHeight);
    }

    public void draw(Canvas canvas, float positionX, float positionY) {
        // save/restore leaves the caller's canvas transform unchanged after the translated draw.
        canvas.save();
        canvas.translate(positionX, positionY);
        draw(canvas);
        canvas.restore();
    }

    /**
     * Sets the layout offset of the view.
     *
     * @param offsetX horizontal offset
     * @param offsetY vertical offset
     */
    public void setOffsets(float offsetX, float offsetY) {
        // These offsets are only stored; draw(canvas, x, y) does not apply them.
        mXOffset = offsetX;
        mYOffset = offsetY;
    }

    /**
     * Returns the horizontal offset set for this view.
     */
    public float getXOffset() {
        return mXOffset;
    }

    /**
     * Returns the vertical offset set for this view.
     */
    public float getYOffset() {
        return mYOffset;
    }
}
