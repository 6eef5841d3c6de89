/*
 * Entry for one sunburst slice. Besides its value and x index, it carries the slice's angles, its
 * start index in the source data, display text, color and a draw flag.
 */
package com.pelvara.mcchart.data;

public class SunburstEntry extends Entry {
    /** 绝对角度 */
    private float absoluteAngle;
    /** 绘制角度 */
    private float drawAngle;
    /** 在数据源中的起始索引 */
    private int startIndex;
    /** 展示数值 */
    private String displayValue;
    /** 颜色 */
    private int color;
    /** 是否绘制 */
    private boolean shouldDraw;


    public float getAbsoluteAngle() {
        return absoluteAngle;
    }

    public float getDrawAngle() {
        return drawAngle;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public int getColor() {
        return color;
    }

    public boolean shouldDraw() {
        return shouldDraw;
    }

    /**
     * This constructor and the next leave the drawing fields at Java defaults: angles 0, display
     * text null, color 0, and shouldDraw() false.
     */
    public SunburstEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public SunburstEntry(float val, int xIndex, Object data) {
        super(val, xIndex, data);
    }

    /**
     * Only this constructor sets the drawing fields. There are no setters, so they stay fixed
     * afterwards.
     */
    public SunburstEntry(float val, int xIndex,
                         float absoluteAngle,
                         float drawAngle,
                         int startIndex,
                         String displayValue,
                         int color,
                         boolean shouldDraw) {
        super(val, xIndex);
        this.absoluteAngle = absoluteAngle;
        this.drawAngle = drawAngle;
        this.startIndex = startIndex;
        this.displayValue = displayValue;
        this.color = color;
        this.shouldDraw = shouldDraw;
    }
}
