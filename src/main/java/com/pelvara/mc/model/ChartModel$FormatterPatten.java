package com.pelvara.mc.model;

/**
 * Builds a series value string from the value, a formatter and valueSuffix.
 */
public interface ChartModel$FormatterPatten {
    String getFormattedSeriesValue(double value, ChartFormatter formatter, String valueSuffix);

}
