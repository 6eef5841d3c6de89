/*
 * Enumerates how chart colors are assigned, splitting single-metric modes (series, gradient,
 * category enum) from multi-metric compare modes, and offers static predicates that test a value
 * by identity.
 */
package com.pelvara.mc.type;

public enum ColorType {
    COLOR_TYPE_DEFAULT,   // 默认颜色
    COLOR_TYPE_SERIES,   // 单指标，按系列颜色
    COLOR_TYPE_GRADIENT,   // 单指标，按渐变颜色
    COLOR_TYPE_CATEGORY_ENUM,   // 单指标，按枚举颜色
    COLOR_TYPE_COMPARE_ENUM,   // 多指标对比，按枚举颜色
    COLOR_TYPE_CATEGORY_COMPARE_ENUM;   // 多指标对比，按枚举维度颜色


    /**
     * Each predicate compares by reference, so a null argument returns false rather than throwing.
     */
    public static boolean isDefaultColorType(ColorType colorType) {
        return colorType == COLOR_TYPE_DEFAULT;
    }

    public static boolean isSeriesColorType(ColorType colorType) {
        return colorType == COLOR_TYPE_SERIES;
    }

    public static boolean isGradientColorType(ColorType colorType) {
        return colorType == COLOR_TYPE_GRADIENT;
    }

    public static boolean isCategoryEnumColorType(ColorType colorType) {
        return colorType == COLOR_TYPE_CATEGORY_ENUM;
    }

    public static boolean isCompareEnumColorType(ColorType colorType) {
        return colorType == COLOR_TYPE_COMPARE_ENUM;
    }


    /**
     * True only for gradient and category enum, the two single-metric modes that do not color by
     * series.
     */
    public static boolean isGradientOrCategoryEnumColorType(ColorType colorType) {
        return isGradientColorType(colorType) || isCategoryEnumColorType(colorType);
    }

    /**
     * Groups all three enum-based modes, single-metric and compare alike; for example,
     * COLOR_TYPE_CATEGORY_COMPARE_ENUM passes here but not isCategoryEnumColorType.
     */
    public static boolean isEnumColorType(ColorType colorType) {
        return isCategoryEnumColorType(colorType) || isCompareEnumColorType(colorType) || isCategoryCompareEnumColorType(colorType);
    }

    public static boolean isCategoryCompareEnumColorType(ColorType colorType) {
        return colorType == COLOR_TYPE_CATEGORY_COMPARE_ENUM;
    }


}
