package com.pelvara.mc.model;

import com.pelvara.mc.color.ChartUtils;

/**
 * AreaChartModel用于表示面积图、堆叠面积图和百分比堆叠面积图 (C350, C351, C352).
 * The area chart draws from BarData, so the data, stacking and percent handling are those of
 * ColumnChartModel; only the default palette differs.
 */
public class AreaChartModel extends ColumnChartModel {

    @Override
    public int getDefaultChartColor(final int index) {
        int[] colors = ChartUtils.areaColors;
        return ChartUtils.getColor(colors[index % colors.length]);
    }
}
