package com.pelvara.mc.model;

import com.pelvara.mc.type.ChartType;

import java.util.ArrayList;

/**
 * Fixed list of fifteen chart types. BAR, COLUMN and LINE also appear in CommonChartTypes, so a
 * type may be in both.
 */
final class ExtendedChartTypes extends ArrayList<ChartType>
{

    ExtendedChartTypes()
    {
        add(ChartType.CHART_TYPE_SCATTER);
        add(ChartType.CHART_TYPE_WORD_CLOUD);
        add(ChartType.CHART_TYPE_GIS_MAP);
        add(ChartType.CHART_TYPE_SUNBURST);
        add(ChartType.CHART_TYPE_BAR);
        add(ChartType.CHART_TYPE_COLUMN);
        add(ChartType.CHART_TYPE_COMPARE_BAR);
        add(ChartType.CHART_TYPE_LINE);
        add(ChartType.CHART_TYPE_HEAT_MAP);
        add(ChartType.CHART_TYPE_BUBBLE_MAP);
        add(ChartType.CHART_TYPE_LABEL_MAP);
        add(ChartType.CHART_TYPE_AREA);
        add(ChartType.CHART_TYPE_PIE);
        add(ChartType.CHART_TYPE_RADAR);
        add(ChartType.CHART_TYPE_TREE_MAP);
    }
}
