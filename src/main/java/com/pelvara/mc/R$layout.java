/*
 * Holds one int constant per layout resource, so code can name a layout instead of writing a raw
 * number. Every value shares the upper half 0x7f03, and the lower half counts up by one from
 * 0x0000 in the order the fields are declared, which is also alphabetical by name. The class is
 * final and declares only static final fields, so it keeps no state and serves only as a namespace
 * of constants.
 */
package com.pelvara.mc;

public final class R$layout {
  /**
   * First entry, so the lower half starts at 0x0000; the 22 fields after it share this name prefix
   * and run up to 0x0016. These are static final int fields initialised with literals, so Java
   * inlines their values into any class that reads them when that class is compiled, and changing
   * a number here does not reach callers until they are rebuilt.
   */
  public static final int abc_action_bar_title_item = 0x7f030000;
  public static final int abc_action_bar_up_container = 0x7f030001;
  public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
  public static final int abc_action_menu_item_layout = 0x7f030003;
  public static final int abc_action_menu_layout = 0x7f030004;
  public static final int abc_action_mode_bar = 0x7f030005;
  public static final int abc_action_mode_close_item_material = 0x7f030006;
  public static final int abc_activity_chooser_view = 0x7f030007;
  public static final int abc_activity_chooser_view_include = 0x7f030008;
  public static final int abc_activity_chooser_view_list_item = 0x7f030009;
  public static final int abc_expanded_menu_layout = 0x7f03000a;
  public static final int abc_list_menu_item_checkbox = 0x7f03000b;
  public static final int abc_list_menu_item_icon = 0x7f03000c;
  public static final int abc_list_menu_item_layout = 0x7f03000d;
  public static final int abc_list_menu_item_radio = 0x7f03000e;
  public static final int abc_popup_menu_item_layout = 0x7f03000f;
  public static final int abc_screen_content_include = 0x7f030010;
  public static final int abc_screen_simple = 0x7f030011;
  public static final int abc_screen_simple_overlay_action_mode = 0x7f030012;
  public static final int abc_screen_toolbar = 0x7f030013;
  public static final int abc_search_dropdown_item_icons_2line = 0x7f030014;
  public static final int abc_search_view = 0x7f030015;
  public static final int abc_simple_dropdown_hint = 0x7f030016;
  /**
   * The activity_ group begins right after the 23 entries above, so its first value is 0x17, which
   * is 23 in decimal; each later field adds one, so activity_base is 0x18.
   */
  public static final int activity_about = 0x7f030017;
  public static final int activity_base = 0x7f030018;
  public static final int activity_cellphone_bind = 0x7f030019;
  public static final int activity_cellphone_check = 0x7f03001a;
  public static final int activity_chart_description = 0x7f03001b;
  public static final int activity_chart_description_item = 0x7f03001c;
  public static final int activity_chart_warning_setting = 0x7f03001d;
  public static final int activity_dashboard_fragments = 0x7f03001e;
  public static final int activity_dashboard_page_share = 0x7f03001f;
  public static final int activity_dashboard_page_update_vip = 0x7f030020;
  public static final int activity_dashboard_share_info = 0x7f030021;
  public static final int activity_dashboard_share_web_view = 0x7f030022;
  public static final int activity_email_check = 0x7f030023;
  public static final int activity_favorite_chart_list_edit = 0x7f030024;
  public static final int activity_fragment_chart = 0x7f030025;
  public static final int activity_invitation_detail_web_view = 0x7f030026;
  public static final int activity_lock = 0x7f030027;
  public static final int activity_lock_check = 0x7f030028;
  public static final int activity_lock_setup = 0x7f030029;
  /**
   * The lower half here is 0x2a, or 42, which equals this field's position counting from zero at
   * the first field; the same rule lets any value in the class be checked by counting fields.
   */
  public static final int activity_lock_setup_reset_button = 0x7f03002a;
  public static final int activity_login_domain = 0x7f03002b;
  public static final int activity_login_user = 0x7f03002c;
  public static final int activity_main_page = 0x7f03002d;
  public static final int activity_main_page_alert = 0x7f03002e;
  public static final int activity_member_introduction = 0x7f03002f;
  public static final int activity_member_pay = 0x7f030030;
  public static final int activity_modify_cellphone = 0x7f030031;
  public static final int activity_notification_hub = 0x7f030032;
  public static final int activity_reset_password = 0x7f030033;
  public static final int activity_reset_pwd_via_sms_activity = 0x7f030034;
  public static final int activity_search = 0x7f030035;
  public static final int activity_search_edit_view = 0x7f030036;
  public static final int activity_search_result = 0x7f030037;
  public static final int activity_sms_check = 0x7f030038;
  public static final int activity_splash = 0x7f030039;
  public static final int activity_table_ad_sort_list_edit = 0x7f03003a;
  public static final int activity_top_shadow = 0x7f03003b;
  /**
   * Values are tied to alphabetical position, so giving a new name its sorted place would move
   * every later value up by one, while classes already compiled against the old numbers would keep
   * the inlined ones.
   */
  public static final int cellphone_verify_code_check_view = 0x7f03003c;
  public static final int chart_block_divider_line = 0x7f03003d;
  public static final int chart_data_update_block = 0x7f03003e;
  public static final int chart_date_granularity_block = 0x7f03003f;
  public static final int chart_detail_block = 0x7f030040;
  /**
   * Each _land field gets its own value, one above its base layout: chart_detail_block is 0x40 and
   * chart_detail_block_land is 0x41. The two are separate resources rather than aliases, and a
   * caller picks one by the constant it passes.
   */
  public static final int chart_detail_block_land = 0x7f030041;
  public static final int chart_detail_category_item = 0x7f030042;
  public static final int chart_detail_category_item_land = 0x7f030043;
  public static final int chart_detail_series_item = 0x7f030044;
  public static final int chart_detail_series_item_land = 0x7f030045;
  public static final int chart_drill_navi = 0x7f030046;
  public static final int chart_drill_navi_item = 0x7f030047;
  public static final int chart_edit_item = 0x7f030048;
  public static final int chart_filter_block = 0x7f030049;
  public static final int chart_item = 0x7f03004a;
  public static final int chart_item_placeholder_image = 0x7f03004b;
  public static final int chart_item_placeholder_text = 0x7f03004c;
  public static final int chart_legends = 0x7f03004d;
  public static final int chart_marker_detail_view = 0x7f03004e;
  public static final int chart_marker_horizontal_view = 0x7f03004f;
  public static final int chart_marker_view = 0x7f030050;
  /**
   * A single-word name still takes the next slot, 0x51 or 81, since the order depends only on
   * where the name falls alphabetically, not on its length or prefix.
   */
  public static final int dashboard = 0x7f030051;
  public static final int dialog_invitation = 0x7f030052;
  public static final int dialog_pay_result = 0x7f030053;
  public static final int dialog_update_content_view = 0x7f030054;
  public static final int filter_date_picker_dialog_label = 0x7f030055;
  public static final int filter_list_mutiple_select_item = 0x7f030056;
  public static final int filter_list_single_select_item = 0x7f030057;
  public static final int filter_lookup_selected_checkbox = 0x7f030058;
  public static final int filter_main_list_item = 0x7f030059;
  public static final int filter_main_page = 0x7f03005a;
  public static final int filter_time_picker_dialog_label = 0x7f03005b;
  public static final int filter_time_picker_dialog_view = 0x7f03005c;
  public static final int filter_time_picker_dialog_view_horizontal = 0x7f03005d;
  public static final int filter_time_picker_unbounded_checkbox = 0x7f03005e;
  public static final int folder_list_item = 0x7f03005f;
  public static final int fragment_chart = 0x7f030060;
  public static final int fragment_chart_body = 0x7f030061;
  public static final int fragment_chart_body_land = 0x7f030062;
  public static final int fragment_member_rights = 0x7f030063;
  public static final int fragment_register = 0x7f030064;
  public static final int fragment_sms_login = 0x7f030065;
  /**
   * The table chart bodies follow the same portrait and landscape pairing as the chart bodies
   * above them, at 0x66 and 0x67.
   */
  public static final int fragment_table_chart_body = 0x7f030066;
  public static final int fragment_table_chart_body_land = 0x7f030067;
  public static final int fragment_table_chart_one_table = 0x7f030068;
  public static final int fragment_table_chart_two_table = 0x7f030069;
  public static final int fragment_table_order_tip = 0x7f03006a;
  public static final int fragment_table_tip_merge_table = 0x7f03006b;
  public static final int fragment_table_tip_split_table = 0x7f03006c;
  public static final int fragment_table_tip_table = 0x7f03006d;
  public static final int fragment_username_login = 0x7f03006e;
  public static final int gauge_legend_view = 0x7f03006f;
  public static final int getui_notification = 0x7f030070;
  public static final int info_popup = 0x7f030071;
  public static final int kpichart_snap_trend_view = 0x7f030072;
  public static final int kpichart_snap_view = 0x7f030073;
  public static final int kpichart_view = 0x7f030074;
  public static final int layout_captcha_view = 0x7f030075;
  public static final int layout_folder_item = 0x7f030076;
  public static final int loading_layout = 0x7f030077;
  public static final int login_forget_pwd_popup_window = 0x7f030078;
  public static final int main_project_item = 0x7f030079;
  public static final int map_legend_item = 0x7f03007a;
  public static final int map_legend_view = 0x7f03007b;
  /**
   * The mc_ entries sort ahead of the member_ entries because the second letter c comes before e,
   * which is why mc_logo_view at 0x7f is directly followed by member_block at 0x80.
   */
  public static final int mc_action_bar = 0x7f03007c;
  public static final int mc_flow_animation_view = 0x7f03007d;
  public static final int mc_legend_view = 0x7f03007e;
  public static final int mc_logo_view = 0x7f03007f;
  public static final int member_block = 0x7f030080;
  public static final int member_bottom_layout = 0x7f030081;
  public static final int member_pay_choice_item = 0x7f030082;
  public static final int member_rights_bottom_item = 0x7f030083;
  public static final int member_rights_item = 0x7f030084;
  public static final int member_rights_top_item = 0x7f030085;
  public static final int menu_project_item = 0x7f030086;
  public static final int notification_list_item = 0x7f030087;
  public static final int notification_list_section = 0x7f030088;
  public static final int pay_result = 0x7f030089;
  public static final int popup_folders_tree_layout = 0x7f03008a;
  public static final int pull_to_refresh_header_bdp_vertical = 0x7f03008b;
  public static final int pull_to_refresh_header_horizontal = 0x7f03008c;
  public static final int pull_to_refresh_header_vertical = 0x7f03008d;
  public static final int search_detail_list_item = 0x7f03008e;
  public static final int search_list_item = 0x7f03008f;
  public static final int search_list_section = 0x7f030090;
  public static final int search_view = 0x7f030091;
  public static final int sidemenu = 0x7f030092;
  public static final int sms_verify_code_check_view = 0x7f030093;
  /**
   * This entry sits between the sms_ and table_ entries purely by spelling, at 0x94, following the
   * same alphabetical rule as every other field.
   */
  public static final int support_simple_spinner_dropdown_item = 0x7f030094;
  public static final int table_order_edit_item = 0x7f030095;
  public static final int time_picker_widget = 0x7f030096;
  public static final int uniform_alert_dialog_view = 0x7f030097;
  public static final int uniform_chart_filter_popup_window = 0x7f030098;
  public static final int uniform_input_popup_window = 0x7f030099;
  public static final int user_name_verify_password_check_view = 0x7f03009a;
  public static final int voice_verify_code_tip_view = 0x7f03009b;
  /**
   * Last entry, 0x9c, which is 156, so the class holds 157 layout ids in total, one per field from
   * 0x00 to 0x9c with no gaps.
   */
  public static final int warning_list_item = 0x7f03009c;
}
