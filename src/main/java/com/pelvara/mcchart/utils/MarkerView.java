package com.pelvara.mcchart.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvara.mcchart.data.Entry;

/**
 * A layout drawn by the chart onto its canvas at a value's position. It is inflated, measured and
 * laid out once at construction, so getWidth and getHeight are valid in subclass constructors.
 */
public abstract class MarkerView extends RelativeLayout {

    private float mXOffset = 0f;
    private float mYOffset = 0f;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        setupLayoutResource(layoutResource);
    }

    private void setupLayoutResource(int layoutResource) {
        View inflated = LayoutInflater.from(getContext()).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflated.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    /** Fills the views for the entry about to be drawn. */
    public abstract void refreshContent(Entry e, int dataSetIndex);

    /** Shift from the value's position to the marker's top left, in pixels. */
    public void setOffsets(float offsetX, float offsetY) {
        mXOffset = offsetX;
        mYOffset = offsetY;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }

    /** Draws the marker for the value at (posX, posY), moved by the offsets. */
    public void draw(Canvas canvas, float posX, float posY) {
        canvas.save();
        canvas.translate(posX + mXOffset, posY + mYOffset);
        draw(canvas);
        canvas.restore();
    }
}
