/*
 * Holds int constants that name color resources; each value is an Android resource identifier to
 * resolve through a Context or Resources lookup, not a color value itself. Most names come in
 * numbered sets of five, such as colorful_1 to colorful_5, alongside single entries for a
 * background, chart states, KPI chart text and marker views.
 */
package com.pelvara.mcchart;

public final class R$color {
    public static final int colorful_1 = 2131493088;
    public static final int colorful_2 = 2131493089;
    public static final int colorful_3 = 2131493090;
    public static final int colorful_4 = 2131493091;
    public static final int colorful_5 = 2131493092;
    /**
     * Each five-entry set uses consecutive identifiers, but the sets are not declared in numeric
     * order: joyful_1 at 2131493200 is lower than liberty_1 at 2131493215, which is declared above
     * it.
     */
    public static final int liberty_1 = 2131493215;
    public static final int liberty_2 = 2131493216;
    public static final int liberty_3 = 2131493217;
    public static final int liberty_4 = 2131493218;
    public static final int liberty_5 = 2131493219;
    public static final int joyful_1 = 2131493200;
    public static final int joyful_2 = 2131493201;
    public static final int joyful_3 = 2131493202;
    public static final int joyful_4 = 2131493203;
    public static final int joyful_5 = 2131493204;
    public static final int pastel_1 = 2131493292;
    public static final int pastel_2 = 2131493293;
    public static final int pastel_3 = 2131493294;
    public static final int pastel_4 = 2131493295;
    public static final int pastel_5 = 2131493296;
    public static final int greens_1 = 2131493184;
    public static final int greens_2 = 2131493185;
    public static final int greens_3 = 2131493186;
    public static final int greens_4 = 2131493187;
    public static final int greens_5 = 2131493188;
    public static final int vordiplom_1 = 2131493378;
    public static final int vordiplom_2 = 2131493379;
    public static final int vordiplom_3 = 2131493380;
    public static final int vordiplom_4 = 2131493381;
    public static final int vordiplom_5 = 2131493382;
    /**
     * background has the lowest identifier in this class, 2131492877, well below the palette sets.
     */
    public static final int background = 2131492877;
    public static final int chart_no_data_color = 2131493080;
    public static final int chart_split_border = 2131493081;
    public static final int fresh_1 = 2131493170;
    public static final int fresh_2 = 2131493171;
    public static final int fresh_3 = 2131493172;
    public static final int fresh_4 = 2131493173;
    public static final int fresh_5 = 2131493174;
    public static final int mono_1 = 2131493272;
    public static final int mono_2 = 2131493273;
    public static final int mono_3 = 2131493274;
    public static final int mono_4 = 2131493275;
    public static final int mono_5 = 2131493276;
    /**
     * The five kpichart_ entries are consecutive identifiers, 2131493210 through 2131493214.
     */
    public static final int kpichart_name_color = 2131493210;
    public static final int kpichart_trend_value_down_color = 2131493211;
    public static final int kpichart_trend_value_line_color = 2131493212;
    public static final int kpichart_trend_value_up_color = 2131493213;
    public static final int kpichart_value_color = 2131493214;
    /**
     * The three maker_view_ entries are consecutive, 2131493253 through 2131493255.
     */
    public static final int maker_view_bg = 2131493253;
    public static final int maker_view_content_text_color = 2131493254;
    public static final int maker_view_title_text_color = 2131493255;
}
