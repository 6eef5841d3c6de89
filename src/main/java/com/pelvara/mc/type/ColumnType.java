/*
 * Maps a chart category code to a column layout: three codes select stacked columns, three others
 * select percent-stacked columns, and any other code gives plain columns.
 */
package com.pelvara.mc.type;

public enum ColumnType {
    // 柱状图
    COLUMN_TYPE_NORMAL,
    // 柱状堆积图
    COLUMN_TYPE_STACK,
    // 百分比柱状堆积图
    COLUMN_TYPE_STACK_PERCENT;


    public static ColumnType getColumnType(String category) {
        if (category.equals("C241") || category.equals("C211")
                || category.equals("C351")) {
            return COLUMN_TYPE_STACK;
        } else if(category.equals("C242") || category.equals("C212")
                || category.equals("C352")) {
            return COLUMN_TYPE_STACK_PERCENT;
        }
        return COLUMN_TYPE_NORMAL;
    }
}
