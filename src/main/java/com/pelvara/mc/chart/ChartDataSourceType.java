package com.pelvara.mc.chart;

/**
 * Chart data source type enumeration.
 */
enum ChartDataSourceType {
    /**
     * There are two source kinds: filter values or date granularity.
     */
    CHART_DATA_SOURCE_FILTER,
    CHART_DATA_SOURCE_DATE_GRANULARITY
}
