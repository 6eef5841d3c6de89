package com.pelvara.mcchart.utils;

/**
 * Reordering these constants changes each constant's ordinal().
 */
public enum TrendLineType {
    LINEAR_MODEL,    // 线性模型
    LOGARITHM_MODEL, // 对数模型
    EXPONENTIAL_MODEL, // 指数模型
    POLY_MODEL, // 多项式模型
}
