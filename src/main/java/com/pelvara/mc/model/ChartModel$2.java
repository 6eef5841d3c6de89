package com.pelvara.mc.model;

import com.pelvara.mc.type.ChartType;

import java.util.ArrayList;

/**
 * Fixed list of chart types, filled once when constructed.
 */
final class CommonChartTypes extends ArrayList<ChartType>
{

    CommonChartTypes()
    {
        add(ChartType.CHART_TYPE_COLUMN);
        add(ChartType.CHART_TYPE_LINE);
        add(ChartType.CHART_TYPE_BAR);
        add(ChartType.CHART_TYPE_WATER_FALL);
    }
}
