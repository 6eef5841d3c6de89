/*
 * Int identifiers of six layout resources for marker and KPI chart views, passed to Android
 * inflation calls.
 */
package com.pelvara.mcchart;

public final class R$layout {
    public static final int chart_marker_detail_view = 2130903118;
    public static final int chart_marker_horizontal_view = 2130903119;
    public static final int chart_marker_view = 2130903120;
    public static final int kpichart_snap_trend_view = 2130903154;
    public static final int kpichart_snap_view = 2130903155;
    public static final int kpichart_view = 2130903156;
}
