package com.pelvara.mcchart.charts;

/**
 * Marks where a point starts, ends or breaks a connected run.
 */
enum CliffType {
    LEFT_CLIFF, // 左侧有断层
    RIGHT_CLIFF, // 右侧有断层
    BOTH_CLIFF, // 两向皆断层 => 孤立点
    FORCED_CLIFF, // 上一组同位置的点有断层，强制断开
    NONE
}
