package com.pelvara.mcchart.charts;

/**
 * One value at an x index. A NaN y marks it missing. The stacked fields are in value units, not
 * pixels.
 */
class CPoint {
    final AreaChart chart;
    // 数据索引, X坐标
    public int x;

    // ----- 原始值 -----
    public float y;

    // ----- 贝塞尔控制点
    public float leftContX; // 左控制点
    public float leftContY;
    public float rightContX; // 右控制点
    public float rightContY;

    // ----- 断点状态；为了实现部分封闭区域的填充 ----
    public CliffType cliffType;

    // ----- 堆积状态下的贝塞尔点, for draw -----
    public float leftStackedY;
    public float leftBaseY;
    public float rightStackedY;
    public float rightBaseY;
    /**
     * Cumulative height used only for highlight markers.
     */
    public float pointY; // y + base；仅用于高亮点的显示

    public CPoint(AreaChart chart, int x, float y) {
        this.chart = chart;
        this.x = 0;
        this.y = 0.0f;

        leftContX = 0f;
        leftContY = 0f;
        rightContX = 0f;
        rightContY = 0f;

        cliffType = CliffType.NONE;

        leftStackedY = 0f;
        leftBaseY = 0f;
        rightStackedY = 0f;
        rightBaseY = 0f;

        pointY = 0f;

        this.x = x;
        this.y = y;
    }

    public boolean isValid() {
        return !Float.isNaN(y);
    }

    public boolean isBothCliff() {
        return cliffType == CliffType.BOTH_CLIFF;
    }

    /**
     * FORCED_CLIFF counts as a break so that breaks keep propagating to the levels above.
     */
    public boolean isLeftOrRightCliff() {
        return cliffType == CliffType.LEFT_CLIFF ||
                cliffType == CliffType.RIGHT_CLIFF ||
                cliffType == CliffType.FORCED_CLIFF;
    }
}
