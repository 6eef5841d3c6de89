/*
 * Names where a filter lives, in-chart or global, and parses the exact enum name back, returning
 * null for null or unknown text.
 */
package com.pelvara.mc.type;

public enum FilterRegion {
    CHART_FILTER,  //图表内筛选器
    GLOBAL_FILTER; //全局筛选器

    public static FilterRegion getFilterRegion(String filterRegion) {
        if (CHART_FILTER.name().equals(filterRegion)) {
            return CHART_FILTER;
        } else if (GLOBAL_FILTER.name().equals(filterRegion)) {
            return GLOBAL_FILTER;
        } else {
            return null;
        }
    }
}
