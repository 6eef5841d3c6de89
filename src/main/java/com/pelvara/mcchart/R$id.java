/*
 * Int identifiers for views inside layouts, passed to findViewById-style lookups; no two constants
 * here share a value.
 */
package com.pelvara.mcchart;

public final class R$id {
    public static final int llContent = 2131558807;
    public static final int rl_container = 2131558805;
    public static final int tvNoData = 2131558806;
    public static final int chart_marker_title = 2131558658;
    public static final int chart_marker_image = 2131558660;
    public static final int chart_marker_detail = 2131558659;
    /**
     * From here through kpi_trend_value_ico the identifiers fill the block 2131558808 to
     * 2131558817, declared out of numeric order: ll_trend_container (2131558813) follows
     * kpi_trend_value (2131558815).
     */
    public static final int ll_value_container = 2131558808;
    public static final int KPIChart_name = 2131558809;
    public static final int kpi_value_ico = 2131558810;
    public static final int KPIChart_value = 2131558811;
    public static final int KPIChart_value_unit = 2131558812;
    public static final int kpi_trend_name = 2131558814;
    public static final int kpi_trend_value = 2131558815;
    public static final int ll_trend_container = 2131558813;
    public static final int ll_value_unit_container = 2131558817;
    public static final int kpi_trend_value_ico = 2131558816;
}
