/*
 * Maps each colour name to a fixed int ID through 545 public static final int constants on one
 * final class, with no methods and no mutable state. Callers read a field by name and pass the int
 * wherever a colour ID is expected; nothing here turns the ID into an actual colour. Every value
 * shares the upper half 0x7f0c and differs only in the low 16 bits, which run without gaps from
 * 0x0000 to 0x0220, so no two names share a value. Those low halves form two runs, each ascending
 * in alphabetical name order: 531 names from 0x0000 to 0x0212, then 14 more from 0x0213 to 0x0220.
 */
package com.pelvara.mc;

/**
 * Being final, the class cannot be subclassed, and it declares no instance fields, so an instance
 * would carry nothing. Each field is initialised with a literal, which makes it a compile-time
 * constant: Java copies the number into every class that reads it. If a value here changes, any
 * class compiled against the old value keeps the old number until it is recompiled. Because the
 * fields are constant expressions, they can also serve as case labels in a switch.
 */
public final class R$color {
  /**
   * First of the 14 names in the second run. They sit in the listing among first-run names, but
   * their values start above wrong_line_color's 0x0212. A neighbouring line therefore tells
   * nothing about a field's value. This field is 0x0213, while abc_input_method_navigation_guard
   * two lines down is 0x0000.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f0c0213;
  public static final int abc_background_cache_hint_selector_material_light = 0x7f0c0214;
  /**
   * Lowest value in the table; the first run counts up from this low half of 0x0000. Lines listed
   * between here and abc_search_url_text_normal belong to the second run, so the first run resumes
   * at 0x0001 on that line.
   */
  public static final int abc_input_method_navigation_guard = 0x7f0c0000;
  /**
   * The abc_primary_text pairs take the next four second-run values, 0x0215 to 0x0218. In each
   * _dark/_light pair the _dark name sorts first, so it gets the lower number.
   */
  public static final int abc_primary_text_disable_only_material_dark = 0x7f0c0215;
  public static final int abc_primary_text_disable_only_material_light = 0x7f0c0216;
  public static final int abc_primary_text_material_dark = 0x7f0c0217;
  public static final int abc_primary_text_material_light = 0x7f0c0218;
  /**
   * Listed among first-run names, yet this is 0x0219, the seventh second-run value. The _normal,
   * _pressed and _selected names right after it continue the first run at 0x0001, 0x0002 and
   * 0x0003.
   */
  public static final int abc_search_url_text = 0x7f0c0219;
  public static final int abc_search_url_text_normal = 0x7f0c0001;
  public static final int abc_search_url_text_pressed = 0x7f0c0002;
  public static final int abc_search_url_text_selected = 0x7f0c0003;
  /**
   * The last two abc_ second-run entries, 0x021a and 0x021b. The first run then resumes on
   * about_bdp_bg_color at 0x0004, which shows that second-run rows between first-run names use up
   * none of the first run's numbers.
   */
  public static final int abc_secondary_text_material_dark = 0x7f0c021a;
  public static final int abc_secondary_text_material_light = 0x7f0c021b;
  public static final int about_bdp_bg_color = 0x7f0c0004;
  public static final int about_bdp_copyright_text_color = 0x7f0c0005;
  public static final int about_bdp_version_text_color = 0x7f0c0006;
  /**
   * From here on, most _dark/_light pairs in the first run take adjacent values with the _dark
   * name lower. For example, accent_material_dark is 0x0007 and accent_material_light is 0x0008,
   * because "d" sorts before "l".
   */
  public static final int accent_material_dark = 0x7f0c0007;
  public static final int accent_material_light = 0x7f0c0008;
  public static final int action_bar_bg_color = 0x7f0c0009;
  public static final int action_bar_center_title_text_color = 0x7f0c000a;
  public static final int action_bar_icon_bg_color = 0x7f0c000b;
  public static final int app_theme_color = 0x7f0c000c;
  public static final int background = 0x7f0c000d;
  public static final int background_floating_material_dark = 0x7f0c000e;
  public static final int background_floating_material_light = 0x7f0c000f;
  public static final int background_material_dark = 0x7f0c0010;
  public static final int background_material_light = 0x7f0c0011;
  /**
   * Twelve area-chart colours whose suffixes sort as text (1, 10, 11, 12, 2 … 9), so values do not
   * follow the numeric suffix. For n from 2 to 9, color_n equals color_1 + n + 2; for example,
   * color_2 is 0x0012 + 4 = 0x0016. For n from 10 to 12, color_n equals color_1 + n − 9; for
   * example, color_10 is 0x0013. Adding n to color_1 lands on the wrong entry.
   */
  public static final int bdp_areachart_color_1 = 0x7f0c0012;
  public static final int bdp_areachart_color_10 = 0x7f0c0013;
  public static final int bdp_areachart_color_11 = 0x7f0c0014;
  public static final int bdp_areachart_color_12 = 0x7f0c0015;
  public static final int bdp_areachart_color_2 = 0x7f0c0016;
  public static final int bdp_areachart_color_3 = 0x7f0c0017;
  public static final int bdp_areachart_color_4 = 0x7f0c0018;
  public static final int bdp_areachart_color_5 = 0x7f0c0019;
  public static final int bdp_areachart_color_6 = 0x7f0c001a;
  public static final int bdp_areachart_color_7 = 0x7f0c001b;
  public static final int bdp_areachart_color_8 = 0x7f0c001c;
  public static final int bdp_areachart_color_9 = 0x7f0c001d;
  /**
   * Same twelve-entry text ordering as the area-chart set, running from 0x001e to 0x0029. color_12
   * is 0x0021 and color_2 is the next value, 0x0022, so the largest suffix does not hold the
   * largest value.
   */
  public static final int bdp_barchart_color_1 = 0x7f0c001e;
  public static final int bdp_barchart_color_10 = 0x7f0c001f;
  public static final int bdp_barchart_color_11 = 0x7f0c0020;
  public static final int bdp_barchart_color_12 = 0x7f0c0021;
  public static final int bdp_barchart_color_2 = 0x7f0c0022;
  public static final int bdp_barchart_color_3 = 0x7f0c0023;
  public static final int bdp_barchart_color_4 = 0x7f0c0024;
  public static final int bdp_barchart_color_5 = 0x7f0c0025;
  public static final int bdp_barchart_color_6 = 0x7f0c0026;
  public static final int bdp_barchart_color_7 = 0x7f0c0027;
  public static final int bdp_barchart_color_8 = 0x7f0c0028;
  public static final int bdp_barchart_color_9 = 0x7f0c0029;
  /**
   * Twelve highlight colours from 0x002a to 0x0035, ordered as text like the chart palettes above.
   * color_9 holds the set's highest value, 0x0035, while color_12 is 0x002d.
   */
  public static final int bdp_chart_highlight_color_1 = 0x7f0c002a;
  public static final int bdp_chart_highlight_color_10 = 0x7f0c002b;
  public static final int bdp_chart_highlight_color_11 = 0x7f0c002c;
  public static final int bdp_chart_highlight_color_12 = 0x7f0c002d;
  public static final int bdp_chart_highlight_color_2 = 0x7f0c002e;
  public static final int bdp_chart_highlight_color_3 = 0x7f0c002f;
  public static final int bdp_chart_highlight_color_4 = 0x7f0c0030;
  public static final int bdp_chart_highlight_color_5 = 0x7f0c0031;
  public static final int bdp_chart_highlight_color_6 = 0x7f0c0032;
  public static final int bdp_chart_highlight_color_7 = 0x7f0c0033;
  public static final int bdp_chart_highlight_color_8 = 0x7f0c0034;
  public static final int bdp_chart_highlight_color_9 = 0x7f0c0035;
  /**
   * Column-chart set from 0x0036 to 0x0041, with the same 1, 10, 11, 12, 2 … 9 order. color_1 is
   * 0x0036 and color_2 is 0x003a, four above it.
   */
  public static final int bdp_columnchart_color_1 = 0x7f0c0036;
  public static final int bdp_columnchart_color_10 = 0x7f0c0037;
  public static final int bdp_columnchart_color_11 = 0x7f0c0038;
  public static final int bdp_columnchart_color_12 = 0x7f0c0039;
  public static final int bdp_columnchart_color_2 = 0x7f0c003a;
  public static final int bdp_columnchart_color_3 = 0x7f0c003b;
  public static final int bdp_columnchart_color_4 = 0x7f0c003c;
  public static final int bdp_columnchart_color_5 = 0x7f0c003d;
  public static final int bdp_columnchart_color_6 = 0x7f0c003e;
  public static final int bdp_columnchart_color_7 = 0x7f0c003f;
  public static final int bdp_columnchart_color_8 = 0x7f0c0040;
  public static final int bdp_columnchart_color_9 = 0x7f0c0041;
  /**
   * Default set from 0x0042 to 0x004d, twelve entries in the same text order. By the same
   * arithmetic, color_5 is 0x0042 + 7 = 0x0049.
   */
  public static final int bdp_default_color_1 = 0x7f0c0042;
  public static final int bdp_default_color_10 = 0x7f0c0043;
  public static final int bdp_default_color_11 = 0x7f0c0044;
  public static final int bdp_default_color_12 = 0x7f0c0045;
  public static final int bdp_default_color_2 = 0x7f0c0046;
  public static final int bdp_default_color_3 = 0x7f0c0047;
  public static final int bdp_default_color_4 = 0x7f0c0048;
  public static final int bdp_default_color_5 = 0x7f0c0049;
  public static final int bdp_default_color_6 = 0x7f0c004a;
  public static final int bdp_default_color_7 = 0x7f0c004b;
  public static final int bdp_default_color_8 = 0x7f0c004c;
  public static final int bdp_default_color_9 = 0x7f0c004d;
  /**
   * Funnel-chart colours start at suffix 0 and stop at 11, so the set still has twelve entries but
   * there is no color_12. The text order is 0, 1, 10, 11, 2 … 9. For n from 2 to 9, color_n equals
   * color_0 + n + 2; for example, color_2 is 0x004e + 4 = 0x0052.
   */
  public static final int bdp_funnelchart_color_0 = 0x7f0c004e;
  public static final int bdp_funnelchart_color_1 = 0x7f0c004f;
  public static final int bdp_funnelchart_color_10 = 0x7f0c0050;
  public static final int bdp_funnelchart_color_11 = 0x7f0c0051;
  public static final int bdp_funnelchart_color_2 = 0x7f0c0052;
  public static final int bdp_funnelchart_color_3 = 0x7f0c0053;
  public static final int bdp_funnelchart_color_4 = 0x7f0c0054;
  public static final int bdp_funnelchart_color_5 = 0x7f0c0055;
  public static final int bdp_funnelchart_color_6 = 0x7f0c0056;
  public static final int bdp_funnelchart_color_7 = 0x7f0c0057;
  public static final int bdp_funnelchart_color_8 = 0x7f0c0058;
  public static final int bdp_funnelchart_color_9 = 0x7f0c0059;
  /**
   * Only three gauge-chart colours. The suffixes are single digits, so text order matches numeric
   * order and the values run straight from 0x005a to 0x005c.
   */
  public static final int bdp_gaugechart_color_1 = 0x7f0c005a;
  public static final int bdp_gaugechart_color_2 = 0x7f0c005b;
  public static final int bdp_gaugechart_color_3 = 0x7f0c005c;
  /**
   * Line-chart set of twelve from 0x005d to 0x0068, again ordered 1, 10, 11, 12, 2 … 9. color_10
   * is 0x005e, one above color_1.
   */
  public static final int bdp_linechart_color_1 = 0x7f0c005d;
  public static final int bdp_linechart_color_10 = 0x7f0c005e;
  public static final int bdp_linechart_color_11 = 0x7f0c005f;
  public static final int bdp_linechart_color_12 = 0x7f0c0060;
  public static final int bdp_linechart_color_2 = 0x7f0c0061;
  public static final int bdp_linechart_color_3 = 0x7f0c0062;
  public static final int bdp_linechart_color_4 = 0x7f0c0063;
  public static final int bdp_linechart_color_5 = 0x7f0c0064;
  public static final int bdp_linechart_color_6 = 0x7f0c0065;
  public static final int bdp_linechart_color_7 = 0x7f0c0066;
  public static final int bdp_linechart_color_8 = 0x7f0c0067;
  public static final int bdp_linechart_color_9 = 0x7f0c0068;
  /**
   * Map-chart colours 0 to 4 use single-digit suffixes and so run consecutively from 0x0069 to
   * 0x006d. bubble_0 and bubble_1 follow at 0x006e and 0x006f because "b" sorts after every digit.
   */
  public static final int bdp_mapchart_color_0 = 0x7f0c0069;
  public static final int bdp_mapchart_color_1 = 0x7f0c006a;
  public static final int bdp_mapchart_color_2 = 0x7f0c006b;
  public static final int bdp_mapchart_color_3 = 0x7f0c006c;
  public static final int bdp_mapchart_color_4 = 0x7f0c006d;
  public static final int bdp_mapchart_color_bubble_0 = 0x7f0c006e;
  public static final int bdp_mapchart_color_bubble_1 = 0x7f0c006f;
  /**
   * The three legend entries come after every color_ name because "legend" sorts after "color".
   * They take 0x0070 to 0x0072, and the pie-chart set continues at 0x0073.
   */
  public static final int bdp_mapchart_legend_guide_line_color = 0x7f0c0070;
  public static final int bdp_mapchart_legend_txt_color = 0x7f0c0071;
  public static final int bdp_mapchart_legend_warning_line_color = 0x7f0c0072;
  /**
   * Pie-chart set of twelve from 0x0073 to 0x007e in text order. color_12 is 0x0076 and color_2 is
   * 0x0077.
   */
  public static final int bdp_piechart_color_1 = 0x7f0c0073;
  public static final int bdp_piechart_color_10 = 0x7f0c0074;
  public static final int bdp_piechart_color_11 = 0x7f0c0075;
  public static final int bdp_piechart_color_12 = 0x7f0c0076;
  public static final int bdp_piechart_color_2 = 0x7f0c0077;
  public static final int bdp_piechart_color_3 = 0x7f0c0078;
  public static final int bdp_piechart_color_4 = 0x7f0c0079;
  public static final int bdp_piechart_color_5 = 0x7f0c007a;
  public static final int bdp_piechart_color_6 = 0x7f0c007b;
  public static final int bdp_piechart_color_7 = 0x7f0c007c;
  public static final int bdp_piechart_color_8 = 0x7f0c007d;
  public static final int bdp_piechart_color_9 = 0x7f0c007e;
  /**
   * Radar-chart colours mirror the funnel set: suffixes 0 to 11, ordered 0, 1, 10, 11, 2 … 9, from
   * 0x007f to 0x008a. color_2 is 0x007f + 4 = 0x0083.
   */
  public static final int bdp_radarchart_color_0 = 0x7f0c007f;
  public static final int bdp_radarchart_color_1 = 0x7f0c0080;
  public static final int bdp_radarchart_color_10 = 0x7f0c0081;
  public static final int bdp_radarchart_color_11 = 0x7f0c0082;
  public static final int bdp_radarchart_color_2 = 0x7f0c0083;
  public static final int bdp_radarchart_color_3 = 0x7f0c0084;
  public static final int bdp_radarchart_color_4 = 0x7f0c0085;
  public static final int bdp_radarchart_color_5 = 0x7f0c0086;
  public static final int bdp_radarchart_color_6 = 0x7f0c0087;
  public static final int bdp_radarchart_color_7 = 0x7f0c0088;
  public static final int bdp_radarchart_color_8 = 0x7f0c0089;
  public static final int bdp_radarchart_color_9 = 0x7f0c008a;
  /**
   * Two scatter-chart colours, suffixes 0 and 1, at consecutive values 0x008b and 0x008c.
   */
  public static final int bdp_scatterchart_color_0 = 0x7f0c008b;
  public static final int bdp_scatterchart_color_1 = 0x7f0c008c;
  /**
   * The capital C in sunburstChart is part of the identifier, and Java names are case-sensitive,
   * so callers must write it exactly. This set holds twelve entries from 0x008d to 0x0098 in text
   * order. It sorts after scatterchart because "u" follows "c".
   */
  public static final int bdp_sunburstChart_color_1 = 0x7f0c008d;
  public static final int bdp_sunburstChart_color_10 = 0x7f0c008e;
  public static final int bdp_sunburstChart_color_11 = 0x7f0c008f;
  public static final int bdp_sunburstChart_color_12 = 0x7f0c0090;
  public static final int bdp_sunburstChart_color_2 = 0x7f0c0091;
  public static final int bdp_sunburstChart_color_3 = 0x7f0c0092;
  public static final int bdp_sunburstChart_color_4 = 0x7f0c0093;
  public static final int bdp_sunburstChart_color_5 = 0x7f0c0094;
  public static final int bdp_sunburstChart_color_6 = 0x7f0c0095;
  public static final int bdp_sunburstChart_color_7 = 0x7f0c0096;
  public static final int bdp_sunburstChart_color_8 = 0x7f0c0097;
  public static final int bdp_sunburstChart_color_9 = 0x7f0c0098;
  /**
   * The only textbox entry, 0x0099, sits between the sunburst and treemap sets because "te" sorts
   * between "su" and "tr".
   */
  public static final int bdp_textboxchart_content_color = 0x7f0c0099;
  /**
   * Treemap is the largest chart set, with fourteen entries. Text order puts 1 and 10 through 14
   * before 2 through 9, so color_14 is 0x009f and color_2 is 0x00a0. For n from 2 to 9, color_n
   * equals color_1 + n + 4; for example, color_9 is 0x009a + 13 = 0x00a7.
   */
  public static final int bdp_treemapChart_color_1 = 0x7f0c009a;
  public static final int bdp_treemapChart_color_10 = 0x7f0c009b;
  public static final int bdp_treemapChart_color_11 = 0x7f0c009c;
  public static final int bdp_treemapChart_color_12 = 0x7f0c009d;
  public static final int bdp_treemapChart_color_13 = 0x7f0c009e;
  public static final int bdp_treemapChart_color_14 = 0x7f0c009f;
  public static final int bdp_treemapChart_color_2 = 0x7f0c00a0;
  public static final int bdp_treemapChart_color_3 = 0x7f0c00a1;
  public static final int bdp_treemapChart_color_4 = 0x7f0c00a2;
  public static final int bdp_treemapChart_color_5 = 0x7f0c00a3;
  public static final int bdp_treemapChart_color_6 = 0x7f0c00a4;
  public static final int bdp_treemapChart_color_7 = 0x7f0c00a5;
  public static final int bdp_treemapChart_color_8 = 0x7f0c00a6;
  public static final int bdp_treemapChart_color_9 = 0x7f0c00a7;
  /**
   * Two waterfall colours, suffixes 0 and 1, at 0x00a8 and 0x00a9. They close the bdp_ block,
   * which spans 0x0004 to 0x00a9 when the about_bdp_ names are included.
   */
  public static final int bdp_waterfallchart_color_0 = 0x7f0c00a8;
  public static final int bdp_waterfallchart_color_1 = 0x7f0c00a9;
  public static final int black_skin_pop_menu_bg_color = 0x7f0c00aa;
  public static final int black_skin_pop_menu_text_color = 0x7f0c00ab;
  /**
   * The bright_foreground names sort as disabled, inverse, then plain material, so each
   * _dark/_light pair lands two apart from the next: 0x00ac/0x00ad, 0x00ae/0x00af, 0x00b0/0x00b1.
   */
  public static final int bright_foreground_disabled_material_dark = 0x7f0c00ac;
  public static final int bright_foreground_disabled_material_light = 0x7f0c00ad;
  public static final int bright_foreground_inverse_material_dark = 0x7f0c00ae;
  public static final int bright_foreground_inverse_material_light = 0x7f0c00af;
  public static final int bright_foreground_material_dark = 0x7f0c00b0;
  public static final int bright_foreground_material_light = 0x7f0c00b1;
  public static final int button_material_dark = 0x7f0c00b2;
  public static final int button_material_light = 0x7f0c00b3;
  public static final int cellphone_background_color = 0x7f0c00b4;
  public static final int cellphone_editable_text_color = 0x7f0c00b5;
  public static final int cellphone_hint_text_color = 0x7f0c00b6;
  public static final int cellphone_light_text_color = 0x7f0c00b7;
  public static final int cellphone_request_code_text_color = 0x7f0c00b8;
  /**
   * Thirty-nine chart_ entries run without a break from 0x00b9 to 0x00df. Names sharing longer
   * prefixes sit together; for example, the seven chart_gauge_ names take 0x00c5 to 0x00cb.
   */
  public static final int chart_bg_color = 0x7f0c00b9;
  public static final int chart_block_divider_line_color = 0x7f0c00ba;
  public static final int chart_border_paint_color = 0x7f0c00bb;
  public static final int chart_description_bg_color = 0x7f0c00bc;
  public static final int chart_description_detail_name_text_color = 0x7f0c00bd;
  public static final int chart_description_detail_value_text_color = 0x7f0c00be;
  public static final int chart_detail_category_value_text_color = 0x7f0c00bf;
  public static final int chart_detail_value_name_text_color = 0x7f0c00c0;
  public static final int chart_drill_navigation_history_text_color = 0x7f0c00c1;
  public static final int chart_drill_navigation_text_color = 0x7f0c00c2;
  public static final int chart_filter_main_item_name_color = 0x7f0c00c3;
  public static final int chart_filter_main_item_select = 0x7f0c00c4;
  public static final int chart_gauge_draw_color = 0x7f0c00c5;
  public static final int chart_gauge_guide_line_color = 0x7f0c00c6;
  public static final int chart_gauge_inner_circle_background_color = 0x7f0c00c7;
  public static final int chart_gauge_legend_text_color = 0x7f0c00c8;
  public static final int chart_gauge_outer_circle_background_color = 0x7f0c00c9;
  public static final int chart_gauge_target_value_text_color = 0x7f0c00ca;
  public static final int chart_gauge_warning_line_color = 0x7f0c00cb;
  public static final int chart_guide_line_color = 0x7f0c00cc;
  public static final int chart_highlight_line_color = 0x7f0c00cd;
  public static final int chart_label_guides_bg_color = 0x7f0c00ce;
  public static final int chart_label_guides_text_color = 0x7f0c00cf;
  public static final int chart_label_line_color = 0x7f0c00d0;
  public static final int chart_label_text_color = 0x7f0c00d1;
  public static final int chart_label_warning_text_color = 0x7f0c00d2;
  public static final int chart_lib_bg_color = 0x7f0c00d3;
  public static final int chart_mark_point_popup_window_bg_color = 0x7f0c00d4;
  public static final int chart_mark_point_popup_window_text_color = 0x7f0c00d5;
  public static final int chart_navigation_bold_text_color = 0x7f0c00d6;
  public static final int chart_navigation_text_color = 0x7f0c00d7;
  public static final int chart_no_data_color = 0x7f0c00d8;
  public static final int chart_split_border = 0x7f0c00d9;
  public static final int chart_warning_line_color = 0x7f0c00da;
  public static final int chart_warning_list_item_info_text_color = 0x7f0c00db;
  public static final int chart_warning_list_item_name_text_color = 0x7f0c00dc;
  public static final int chart_warning_list_item_separator_line_color = 0x7f0c00dd;
  public static final int chart_warning_setting_bg_color = 0x7f0c00de;
  public static final int chart_xlabel_group_bg_color = 0x7f0c00df;
  /**
   * First of eight five-step palettes: colorful, fresh, greens, joyful, liberty, mono, pastel and
   * vordiplom. Each has single-digit suffixes 1 to 5 at consecutive values. Here colorful_1 is
   * 0x00e0 and colorful_5 is 0x00e4, so colorful_1 + 2 equals colorful_3.
   */
  public static final int colorful_1 = 0x7f0c00e0;
  public static final int colorful_2 = 0x7f0c00e1;
  public static final int colorful_3 = 0x7f0c00e2;
  public static final int colorful_4 = 0x7f0c00e3;
  public static final int colorful_5 = 0x7f0c00e4;
  public static final int confirm_button_default_bg_color = 0x7f0c00e5;
  public static final int confirm_button_pressed_bg_color = 0x7f0c00e6;
  public static final int confirm_button_text_color = 0x7f0c00e7;
  public static final int correct_line_color = 0x7f0c00e8;
  /**
   * Fourteen dashboard_ names: twelve first-run values from 0x00e9 to 0x00f4, plus two second-run
   * values.
   */
  public static final int dashboard_bg = 0x7f0c00e9;
  public static final int dashboard_chart_item_bg_color = 0x7f0c00ea;
  public static final int dashboard_filter_bg = 0x7f0c00eb;
  public static final int dashboard_filter_bg_pressed = 0x7f0c00ec;
  public static final int dashboard_filter_separator = 0x7f0c00ed;
  public static final int dashboard_indicator_text_color = 0x7f0c00ee;
  public static final int dashboard_indicator_text_color_focus = 0x7f0c00ef;
  /**
   * These two dashboard selector names are second-run values, 0x021c and 0x021d. The first-run
   * line above is 0x00ef and the one below is 0x00f0, so they interrupt the listing without
   * interrupting the numbering.
   */
  public static final int dashboard_pageindicator_text_color_selector = 0x7f0c021c;
  public static final int dashboard_share_info_text_selector = 0x7f0c021d;
  public static final int dashboard_share_text_bg = 0x7f0c00f0;
  public static final int dashboard_share_text_bg_pressed = 0x7f0c00f1;
  public static final int dashboard_share_text_color = 0x7f0c00f2;
  public static final int dashboard_share_text_color_pressed = 0x7f0c00f3;
  public static final int dashboard_tab_bar_color = 0x7f0c00f4;
  /**
   * Nine default_ indicator colours from 0x00f5 to 0x00fd. They sort as circle, line, title, then
   * underline.
   */
  public static final int default_circle_indicator_fill_color = 0x7f0c00f5;
  public static final int default_circle_indicator_page_color = 0x7f0c00f6;
  public static final int default_circle_indicator_stroke_color = 0x7f0c00f7;
  public static final int default_line_indicator_selected_color = 0x7f0c00f8;
  public static final int default_line_indicator_unselected_color = 0x7f0c00f9;
  public static final int default_title_indicator_footer_color = 0x7f0c00fa;
  public static final int default_title_indicator_selected_color = 0x7f0c00fb;
  public static final int default_title_indicator_text_color = 0x7f0c00fc;
  public static final int default_underline_indicator_selected_color = 0x7f0c00fd;
  public static final int detail_search_list_item_pressed_color = 0x7f0c00fe;
  public static final int dialig_edit_hint_text_color = 0x7f0c00ff;
  public static final int dialig_edit_text_color = 0x7f0c0100;
  /**
   * Fifteen dialog_ names from 0x0101 to 0x010f. The two dialig_ names sort just before them ("i"
   * before "o") and take 0x00ff and 0x0100.
   */
  public static final int dialog_bg_color = 0x7f0c0101;
  public static final int dialog_button_bg_color = 0x7f0c0102;
  public static final int dialog_button_pressed_bg_color = 0x7f0c0103;
  public static final int dialog_button_text_color = 0x7f0c0104;
  public static final int dialog_detail_text_color = 0x7f0c0105;
  public static final int dialog_search_bg_bottom_line_color = 0x7f0c0106;
  public static final int dialog_timer_picker_label_text_color = 0x7f0c0107;
  public static final int dialog_timer_picker_label_text_color_high_light = 0x7f0c0108;
  public static final int dialog_timer_picker_string_text_color = 0x7f0c0109;
  public static final int dialog_timer_picker_string_text_color_high_light = 0x7f0c010a;
  public static final int dialog_timer_picker_view_bg = 0x7f0c010b;
  public static final int dialog_timer_picker_view_bg_enabled = 0x7f0c010c;
  public static final int dialog_timer_picker_view_bg_high_light = 0x7f0c010d;
  public static final int dialog_timer_picker_view_divider_background = 0x7f0c010e;
  public static final int dialog_title_text_color = 0x7f0c010f;
  public static final int dim_foreground_disabled_material_dark = 0x7f0c0110;
  public static final int dim_foreground_disabled_material_light = 0x7f0c0111;
  public static final int dim_foreground_material_dark = 0x7f0c0112;
  public static final int dim_foreground_material_light = 0x7f0c0113;
  public static final int edit_text_hint_text_color = 0x7f0c0114;
  public static final int edit_text_text_color = 0x7f0c0115;
  /**
   * edit_text_ names sort before edittext_ ones because "_" is lower than "t". That is why
   * edit_text_text_color is 0x0115 and edittext_bottom_line_for_grey_bg_color_1 follows at 0x0116.
   */
  public static final int edittext_bottom_line_for_grey_bg_color_1 = 0x7f0c0116;
  public static final int edittext_bottom_line_for_grey_bg_color_2 = 0x7f0c0117;
  public static final int edittext_bottom_line_for_grey_bg_color_top = 0x7f0c0118;
  public static final int edittext_bottom_line_for_white_bg_color_top = 0x7f0c0119;
  /**
   * Fifteen favorite_ names from 0x011a to 0x0128. favorite_chart_item_ sorts before
   * favorite_edit_item_, so the eight chart-item values come first.
   */
  public static final int favorite_chart_item_bg_color = 0x7f0c011a;
  public static final int favorite_chart_item_bg_select_color = 0x7f0c011b;
  public static final int favorite_chart_item_chart_summary_title_color = 0x7f0c011c;
  public static final int favorite_chart_item_chart_summary_value_color = 0x7f0c011d;
  public static final int favorite_chart_item_chart_title_color = 0x7f0c011e;
  public static final int favorite_chart_item_not_data_color = 0x7f0c011f;
  public static final int favorite_chart_item_pressed_bg_color = 0x7f0c0120;
  public static final int favorite_chart_item_tip_color = 0x7f0c0121;
  public static final int favorite_edit_item_background = 0x7f0c0122;
  public static final int favorite_edit_item_chart_title_text_color = 0x7f0c0123;
  public static final int favorite_edit_item_delete_text_color = 0x7f0c0124;
  public static final int favorite_edit_item_edit_background = 0x7f0c0125;
  public static final int favorite_edit_item_edit_pressed_background = 0x7f0c0126;
  public static final int favorite_edit_item_underline_color = 0x7f0c0127;
  public static final int favorite_edit_item_undo_text_color = 0x7f0c0128;
  public static final int filter_checkbox_highlighted_text_color = 0x7f0c0129;
  public static final int filter_checkbox_text_color = 0x7f0c012a;
  public static final int filter_item_bg = 0x7f0c012b;
  public static final int filter_item_bg_pressed = 0x7f0c012c;
  public static final int filter_item_custom_date_select = 0x7f0c012d;
  public static final int filter_text_color = 0x7f0c012e;
  public static final int flow_animation_center_color = 0x7f0c012f;
  public static final int flow_animation_end_color = 0x7f0c0130;
  public static final int flow_animation_start_color = 0x7f0c0131;
  /**
   * The fresh palette takes the five consecutive values 0x0132 to 0x0136.
   */
  public static final int fresh_1 = 0x7f0c0132;
  public static final int fresh_2 = 0x7f0c0133;
  public static final int fresh_3 = 0x7f0c0134;
  public static final int fresh_4 = 0x7f0c0135;
  public static final int fresh_5 = 0x7f0c0136;
  /**
   * Nine gesture_lock_ names from 0x0137 to 0x013f. The greens palette follows directly at 0x0140.
   */
  public static final int gesture_lock_action_bar_bg_color = 0x7f0c0137;
  public static final int gesture_lock_check_login_pwd_button_bg_color = 0x7f0c0138;
  public static final int gesture_lock_check_login_pwd_button_text_color = 0x7f0c0139;
  public static final int gesture_lock_reset_button_text_color = 0x7f0c013a;
  public static final int gesture_lock_screen_lock_bg_color = 0x7f0c013b;
  public static final int gesture_lock_screen_lock_forget_gesture_code_button_bg_color = 0x7f0c013c;
  public static final int gesture_lock_screen_lock_tip_text_color = 0x7f0c013d;
  public static final int gesture_lock_tip_text_color = 0x7f0c013e;
  public static final int gesture_lock_view_bg = 0x7f0c013f;
  /**
   * greens_1 to greens_5 take 0x0140 to 0x0144.
   */
  public static final int greens_1 = 0x7f0c0140;
  public static final int greens_2 = 0x7f0c0141;
  public static final int greens_3 = 0x7f0c0142;
  public static final int greens_4 = 0x7f0c0143;
  public static final int greens_5 = 0x7f0c0144;
  public static final int highlight_text = 0x7f0c0145;
  public static final int highlighted_text_material_dark = 0x7f0c0146;
  public static final int highlighted_text_material_light = 0x7f0c0147;
  public static final int hint_foreground_material_dark = 0x7f0c0148;
  public static final int hint_foreground_material_light = 0x7f0c0149;
  public static final int icon_pressed_color = 0x7f0c014a;
  public static final int indicator_shadow_line_color = 0x7f0c014b;
  public static final int invitation_btn_bg = 0x7f0c014c;
  public static final int invitation_btn_bg_border = 0x7f0c014d;
  public static final int invitation_btn_bg_pressed = 0x7f0c014e;
  public static final int invitation_btn_text_color = 0x7f0c014f;
  /**
   * joyful_1 to joyful_5 take 0x0150 to 0x0154.
   */
  public static final int joyful_1 = 0x7f0c0150;
  public static final int joyful_2 = 0x7f0c0151;
  public static final int joyful_3 = 0x7f0c0152;
  public static final int joyful_4 = 0x7f0c0153;
  public static final int joyful_5 = 0x7f0c0154;
  /**
   * The five kpi_ names, 0x0155 to 0x0159, come before the five kpichart_ names, 0x015a to 0x015e,
   * because "_" sorts before "c".
   */
  public static final int kpi_name_color = 0x7f0c0155;
  public static final int kpi_no_data_color = 0x7f0c0156;
  public static final int kpi_trend_value_down_color = 0x7f0c0157;
  public static final int kpi_trend_value_up_color = 0x7f0c0158;
  public static final int kpi_value_color = 0x7f0c0159;
  public static final int kpichart_name_color = 0x7f0c015a;
  public static final int kpichart_trend_value_down_color = 0x7f0c015b;
  public static final int kpichart_trend_value_line_color = 0x7f0c015c;
  public static final int kpichart_trend_value_up_color = 0x7f0c015d;
  public static final int kpichart_value_color = 0x7f0c015e;
  /**
   * liberty_1 to liberty_5 take 0x015f to 0x0163.
   */
  public static final int liberty_1 = 0x7f0c015f;
  public static final int liberty_2 = 0x7f0c0160;
  public static final int liberty_3 = 0x7f0c0161;
  public static final int liberty_4 = 0x7f0c0162;
  public static final int liberty_5 = 0x7f0c0163;
  public static final int light_line_color = 0x7f0c0164;
  public static final int link_text_material_dark = 0x7f0c0165;
  public static final int link_text_material_light = 0x7f0c0166;
  public static final int loading_animation_bg_color = 0x7f0c0167;
  /**
   * Sixteen login_ names from 0x0168 to 0x0177. main_page_ follows at 0x0178.
   */
  public static final int login_bg_color = 0x7f0c0168;
  public static final int login_edittext_text_color = 0x7f0c0169;
  public static final int login_edittext_text_color_hint = 0x7f0c016a;
  public static final int login_edittext_underline_default_color = 0x7f0c016b;
  public static final int login_edittext_underline_default_color_select = 0x7f0c016c;
  public static final int login_edittext_underline_highlight_color = 0x7f0c016d;
  public static final int login_forget_pwd_popup_window_bg_color = 0x7f0c016e;
  public static final int login_forget_pwd_popup_window_pressed_bg_color = 0x7f0c016f;
  public static final int login_forget_pwd_popup_window_pressed_text_color = 0x7f0c0170;
  public static final int login_forget_pwd_popup_window_text_color = 0x7f0c0171;
  public static final int login_forget_pwd_right_button_text_color = 0x7f0c0172;
  public static final int login_page_title_label_selected_text_color = 0x7f0c0173;
  public static final int login_page_title_label_text_color = 0x7f0c0174;
  public static final int login_password_right_button_text_color = 0x7f0c0175;
  public static final int login_user_current_domain_text_color = 0x7f0c0176;
  public static final int login_user_switch_method_text_color = 0x7f0c0177;
  /**
   * Thirteen main_page_ names from 0x0178 to 0x0184. The four project_item_ names take the top
   * four of those.
   */
  public static final int main_page_bg_color = 0x7f0c0178;
  public static final int main_page_favorite_bg_color = 0x7f0c0179;
  public static final int main_page_favorite_chart_no_chart_text_color = 0x7f0c017a;
  public static final int main_page_favorite_chart_text_color = 0x7f0c017b;
  public static final int main_page_favorite_edit_bg_color = 0x7f0c017c;
  public static final int main_page_favorite_edit_pressed_bg_color = 0x7f0c017d;
  public static final int main_page_member_block_content_text_color = 0x7f0c017e;
  public static final int main_page_my_bdp_text_color = 0x7f0c017f;
  public static final int main_page_no_project_text_color = 0x7f0c0180;
  public static final int main_page_project_item_bg_color = 0x7f0c0181;
  public static final int main_page_project_item_containing_dashboards_text_color = 0x7f0c0182;
  public static final int main_page_project_item_name_text_color = 0x7f0c0183;
  public static final int main_page_project_item_pressed_bg_color = 0x7f0c0184;
  /**
   * maker_ sorts after main_ ("k" after "i"), and map_ after maker_ ("p" after "k"). That gives
   * 0x0185 to 0x0187 for the maker_view names and 0x0188 to 0x018a for the map names.
   */
  public static final int maker_view_bg = 0x7f0c0185;
  public static final int maker_view_content_text_color = 0x7f0c0186;
  public static final int maker_view_title_text_color = 0x7f0c0187;
  public static final int map_border_color = 0x7f0c0188;
  public static final int map_default_text_color = 0x7f0c0189;
  public static final int map_fill_color = 0x7f0c018a;
  public static final int material_blue_grey_800 = 0x7f0c018b;
  public static final int material_blue_grey_900 = 0x7f0c018c;
  public static final int material_blue_grey_950 = 0x7f0c018d;
  public static final int material_deep_teal_200 = 0x7f0c018e;
  public static final int material_deep_teal_500 = 0x7f0c018f;
  /**
   * The name is used exactly as written, double underscore and capital B included. Its value is
   * 0x0190, between material_deep_teal_500 and member_introduction_bg.
   */
  public static final int md__defaultBackground = 0x7f0c0190;
  public static final int member_introduction_bg = 0x7f0c0191;
  public static final int member_introduction_bottom_bg = 0x7f0c0192;
  public static final int member_introduction_upgrade_bg = 0x7f0c0193;
  public static final int member_introduction_upgrade_bg_pressed = 0x7f0c0194;
  public static final int member_introduction_upgrade_unclick_bg = 0x7f0c0195;
  public static final int member_rights_item_discount_text_color = 0x7f0c0196;
  public static final int member_rights_item_text_color = 0x7f0c0197;
  /**
   * mono_1 to mono_5 take 0x0198 to 0x019c.
   */
  public static final int mono_1 = 0x7f0c0198;
  public static final int mono_2 = 0x7f0c0199;
  public static final int mono_3 = 0x7f0c019a;
  public static final int mono_4 = 0x7f0c019b;
  public static final int mono_5 = 0x7f0c019c;
  public static final int normal_text = 0x7f0c019d;
  /**
   * Fourteen notification_ names from 0x019e to 0x01ab. The list_ names take twelve of those,
   * starting at 0x01a0.
   */
  public static final int notification_circle_number_bg_color = 0x7f0c019e;
  public static final int notification_cirlce_number_text_color = 0x7f0c019f;
  public static final int notification_list_bg = 0x7f0c01a0;
  public static final int notification_list_divider = 0x7f0c01a1;
  public static final int notification_list_item_pressed_bg = 0x7f0c01a2;
  public static final int notification_list_item_read_subtext_color = 0x7f0c01a3;
  public static final int notification_list_item_read_text_color = 0x7f0c01a4;
  public static final int notification_list_item_subtext_color = 0x7f0c01a5;
  public static final int notification_list_item_unread_text_color = 0x7f0c01a6;
  public static final int notification_list_read_item_bg = 0x7f0c01a7;
  public static final int notification_list_section_bg = 0x7f0c01a8;
  public static final int notification_list_section_border = 0x7f0c01a9;
  public static final int notification_list_section_text_color = 0x7f0c01aa;
  public static final int notification_list_unread_item_bg = 0x7f0c01ab;
  /**
   * pastel_1 to pastel_5 take 0x01ac to 0x01b0.
   */
  public static final int pastel_1 = 0x7f0c01ac;
  public static final int pastel_2 = 0x7f0c01ad;
  public static final int pastel_3 = 0x7f0c01ae;
  public static final int pastel_4 = 0x7f0c01af;
  public static final int pastel_5 = 0x7f0c01b0;
  public static final int pie_donut_center_value_text_color = 0x7f0c01b1;
  public static final int pie_donut_inner_circle_background_color = 0x7f0c01b2;
  public static final int popup_info_bg_color = 0x7f0c01b3;
  public static final int popup_info_pressed_bg_color = 0x7f0c01b4;
  public static final int popup_window_edit_text_background_color = 0x7f0c01b5;
  public static final int popup_window_edit_text_bottom_line_color_1 = 0x7f0c01b6;
  public static final int popup_window_edit_text_bottom_line_color_2 = 0x7f0c01b7;
  public static final int pressed_color = 0x7f0c01b8;
  public static final int primary_dark_material_dark = 0x7f0c01b9;
  public static final int primary_dark_material_light = 0x7f0c01ba;
  public static final int primary_material_dark = 0x7f0c01bb;
  public static final int primary_material_light = 0x7f0c01bc;
  public static final int primary_text_default_material_dark = 0x7f0c01bd;
  public static final int primary_text_default_material_light = 0x7f0c01be;
  public static final int primary_text_disabled_material_dark = 0x7f0c01bf;
  public static final int primary_text_disabled_material_light = 0x7f0c01c0;
  public static final int pull_refresh_header_subtext_color = 0x7f0c01c1;
  public static final int pull_refresh_header_text_color = 0x7f0c01c2;
  public static final int radar_dimension_text_color = 0x7f0c01c3;
  public static final int radar_value_text_color = 0x7f0c01c4;
  public static final int radar_web_line_color = 0x7f0c01c5;
  public static final int reset_pwd_bg_color = 0x7f0c01c6;
  public static final int reset_pwd_captcha_view_text_color = 0x7f0c01c7;
  public static final int reset_pwd_phone_num_color = 0x7f0c01c8;
  public static final int reset_pwd_user_tip_normal_color = 0x7f0c01c9;
  public static final int reset_pwd_voice_captcha_tip_hint_color = 0x7f0c01ca;
  public static final int ripple_material_dark = 0x7f0c01cb;
  public static final int ripple_material_light = 0x7f0c01cc;
  /**
   * Fifteen search_ names from 0x01cd to 0x01db. The nine search_list_ names sit between
   * search_item_ and search_result_.
   */
  public static final int search_box_background_color = 0x7f0c01cd;
  public static final int search_box_text_color = 0x7f0c01ce;
  public static final int search_box_text_hint_color = 0x7f0c01cf;
  public static final int search_item_separator_color = 0x7f0c01d0;
  public static final int search_list_background_color = 0x7f0c01d1;
  public static final int search_list_item_color = 0x7f0c01d2;
  public static final int search_list_item_detail_color = 0x7f0c01d3;
  public static final int search_list_item_pressed_color = 0x7f0c01d4;
  public static final int search_list_item_title_color = 0x7f0c01d5;
  public static final int search_list_section_count_color = 0x7f0c01d6;
  public static final int search_result_null_tip_text_color = 0x7f0c01d7;
  public static final int search_section_bg_color = 0x7f0c01d8;
  public static final int search_section_more_color = 0x7f0c01d9;
  public static final int search_section_more_pressed_color = 0x7f0c01da;
  public static final int search_section_name_color = 0x7f0c01db;
  public static final int secondary_text_default_material_dark = 0x7f0c01dc;
  public static final int secondary_text_default_material_light = 0x7f0c01dd;
  public static final int secondary_text_disabled_material_dark = 0x7f0c01de;
  public static final int secondary_text_disabled_material_light = 0x7f0c01df;
  public static final int share_platform_bg = 0x7f0c01e0;
  public static final int share_platform_name_text_color = 0x7f0c01e1;
  public static final int share_title_text_color = 0x7f0c01e2;
  /**
   * Nine sidemenu_ names from 0x01e3 to 0x01eb. splash_bg_color follows at 0x01ec.
   */
  public static final int sidemenu_bg_color = 0x7f0c01e3;
  public static final int sidemenu_current_language_text_color = 0x7f0c01e4;
  public static final int sidemenu_domain_text_color = 0x7f0c01e5;
  public static final int sidemenu_item_activity_num_text_color = 0x7f0c01e6;
  public static final int sidemenu_item_bottom_line_color = 0x7f0c01e7;
  public static final int sidemenu_item_pressed_bg_color = 0x7f0c01e8;
  public static final int sidemenu_item_text_color = 0x7f0c01e9;
  public static final int sidemenu_language_highlight_text_color = 0x7f0c01ea;
  public static final int sidemenu_username_text_color = 0x7f0c01eb;
  public static final int splash_bg_color = 0x7f0c01ec;
  /**
   * A second-run value, 0x021e, listed between splash_bg_color at 0x01ec and
   * switch_thumb_normal_material_dark at 0x01ed.
   */
  public static final int ssdk_oks_classic_platform_cell_back = 0x7f0c021e;
  public static final int switch_thumb_normal_material_dark = 0x7f0c01ed;
  public static final int switch_thumb_normal_material_light = 0x7f0c01ee;
  /**
   * Fifteen table_ names from 0x01ef to 0x01fd. The nine table_chart_ names come first, then
   * table_load_more_ and table_order_edit_.
   */
  public static final int table_chart_bg_color = 0x7f0c01ef;
  public static final int table_chart_body_text_color = 0x7f0c01f0;
  public static final int table_chart_cell_bg_color = 0x7f0c01f1;
  public static final int table_chart_cell_bg_color_dark = 0x7f0c01f2;
  public static final int table_chart_header_bg_color = 0x7f0c01f3;
  public static final int table_chart_header_text_color = 0x7f0c01f4;
  public static final int table_chart_split_color = 0x7f0c01f5;
  public static final int table_chart_subtotal_footer_bg_color = 0x7f0c01f6;
  public static final int table_chart_subtotal_footer_text_color = 0x7f0c01f7;
  public static final int table_load_more_background_color = 0x7f0c01f8;
  public static final int table_load_more_text_color = 0x7f0c01f9;
  public static final int table_order_edit_bg = 0x7f0c01fa;
  public static final int table_order_edit_item_bg = 0x7f0c01fb;
  public static final int table_order_edit_item_title_text_color = 0x7f0c01fc;
  public static final int table_order_edit_page_tip_text_color = 0x7f0c01fd;
  public static final int tip_text_color = 0x7f0c01fe;
  public static final int title_color = 0x7f0c01ff;
  public static final int voice_captcha_tip_bg = 0x7f0c0200;
  public static final int voice_captcha_tip_bg_pressed = 0x7f0c0201;
  /**
   * vordiplom_1 to vordiplom_5 take 0x0202 to 0x0206, the last of the eight five-step palettes.
   */
  public static final int vordiplom_1 = 0x7f0c0202;
  public static final int vordiplom_2 = 0x7f0c0203;
  public static final int vordiplom_3 = 0x7f0c0204;
  public static final int vordiplom_4 = 0x7f0c0205;
  public static final int vordiplom_5 = 0x7f0c0206;
  /**
   * Ten vpi__ names in the first run, 0x0207 to 0x0210. vpi__dark_theme and vpi__light_theme share
   * the prefix but belong to the second run further down.
   */
  public static final int vpi__background_holo_dark = 0x7f0c0207;
  public static final int vpi__background_holo_light = 0x7f0c0208;
  public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0c0209;
  public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0c020a;
  public static final int vpi__bright_foreground_holo_dark = 0x7f0c020b;
  public static final int vpi__bright_foreground_holo_light = 0x7f0c020c;
  public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0c020d;
  public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0c020e;
  public static final int vpi__dashboard_actionbar_bright_color = 0x7f0c020f;
  public static final int vpi__dashboard_actionbar_color = 0x7f0c0210;
  public static final int water_mark_text_color = 0x7f0c0211;
  /**
   * Last first-run value, 0x0212. Counting from 0x0000, the first run holds 0x0212 + 1 = 531
   * names.
   */
  public static final int wrong_line_color = 0x7f0c0212;
  /**
   * Listed after wrong_line_color rather than with the other vpi__ names. It is the thirteenth
   * second-run value, 0x021f.
   */
  public static final int vpi__dark_theme = 0x7f0c021f;
  /**
   * Highest value in the table, 0x0220. It closes the second run: 0x0220 − 0x0213 + 1 = 14 names.
   */
  public static final int vpi__light_theme = 0x7f0c0220;
}
