/*
 * Holds a flat table of named int constants and nothing else. Every field is a public static final
 * int with a literal initializer, and the only method is an empty public constructor. Because each
 * field is a compile-time constant, Java copies its value into any class that reads it when that
 * class is compiled, so a changed value here reaches callers only after they are recompiled too.
 * The class keeps no mutable state and needs no call order: a field can be read without
 * constructing anything first. The values form two ascending runs that mostly follow alphabetical
 * name order, one from 2131099648 to 2131100088 and one from 2131100089 to 2131100117.
 */
package com.pelvara.mc;

/**
 * Declaring the class final stops a subclass from adding fields that hide these names. Since every
 * member is static, the class only serves as a namespace for the constants.
 */
public final class R$string
{
    /**
     * First value of the main run. Each later name in sort order takes the next int, so
     * abc_action_bar_home_description_format on the next line is 2131099649, and the abc_ group
     * ends with abc_shareactionprovider_share_with_application at 2131099662.
     */
    public static final int abc_action_bar_home_description = 2131099648;
    public static final int abc_action_bar_home_description_format = 2131099649;
    public static final int abc_action_bar_home_subtitle_description_format = 2131099650;
    public static final int abc_action_bar_up_description = 2131099651;
    public static final int abc_action_menu_overflow_description = 2131099652;
    public static final int abc_action_mode_done = 2131099653;
    public static final int abc_activity_chooser_view_see_all = 2131099654;
    public static final int abc_activitychooserview_choose_application = 2131099655;
    /**
     * The five abc_searchview_ constants sit on consecutive values, 2131099656 through 2131099660.
     * Code that tests one of them has to compare each name separately, because their order carries
     * no meaning in this class.
     */
    public static final int abc_searchview_description_clear = 2131099656;
    public static final int abc_searchview_description_query = 2131099657;
    public static final int abc_searchview_description_search = 2131099658;
    public static final int abc_searchview_description_submit = 2131099659;
    public static final int abc_searchview_description_voice = 2131099660;
    public static final int abc_shareactionprovider_share_with = 2131099661;
    public static final int abc_shareactionprovider_share_with_application = 2131099662;
    /**
     * Leaves the main run. 2131100089 is the first value of the second run, which continues with
     * activity_title at 2131100090 and apk_download_url at 2131100091. Sorting these fields by
     * value therefore does not match their order in the source.
     */
    public static final int abc_toolbar_collapse_description = 2131100089;
    /**
     * Resumes the main run at 2131099666 rather than 2131099663. The three skipped values,
     * 2131099663 to 2131099665, belong to pull_to_refresh_pull_label,
     * pull_to_refresh_refreshing_label and pull_to_refresh_release_label further down.
     */
    public static final int access_verify_code_frequently = 2131099666;
    public static final int action_cancel = 2131099667;
    public static final int action_no = 2131099668;
    /**
     * These names are constant variables, so a switch over an int can use them as case labels. Two
     * labels that resolve to the same value in one switch would not compile.
     */
    public static final int action_ok = 2131099669;
    public static final int action_settings = 2131099670;
    public static final int action_yes = 2131099671;
    public static final int activity_forced_finish = 2131099672;
    /**
     * Second member of the second run, at 2131100090, even though its neighbours action_settings
     * and advanced_order_add_all sit at 2131099670 and 2131099673 in the main run.
     */
    public static final int activity_title = 2131100090;
    public static final int advanced_order_add_all = 2131099673;
    public static final int advanced_order_no_ordered_data = 2131099674;
    public static final int advanced_order_page_add_fields = 2131099675;
    public static final int advanced_order_page_add_fields_title = 2131099676;
    public static final int advanced_order_page_top_tip = 2131099677;
    public static final int alert_message_off = 2131099678;
    public static final int alert_message_on = 2131099679;
    public static final int already_sent_verify_code_to_cellphone = 2131099680;
    public static final int already_sent_verify_code_to_email = 2131099681;
    /**
     * Third member of the second run, at 2131100091. app_account_device_check_failed on the next
     * line picks up the main run again at 2131099682, right after
     * already_sent_verify_code_to_email at 2131099681.
     */
    public static final int apk_download_url = 2131100091;
    public static final int app_account_device_check_failed = 2131099682;
    public static final int app_account_logined_another = 2131099683;
    public static final int app_account_need_message_check = 2131099684;
    public static final int app_account_please_login = 2131099685;
    public static final int app_ip_not_in_setting_list = 2131099686;
    /**
     * These fields are plain ints, so the compiler accepts any int wherever one of them is
     * expected. Passing the wrong constant, or an unrelated number, is not caught at compile time.
     */
    public static final int app_name = 2131099687;
    public static final int app_request_server_failed = 2131099688;
    public static final int arrival_rate = 2131099689;
    public static final int attach = 2131099690;
    public static final int back_alert_message = 2131099691;
    public static final int back_alert_title = 2131099692;
    public static final int back_main_page = 2131099693;
    public static final int bdpEnglish = 2131099694;
    public static final int bdpInChinese = 2131099695;
    /**
     * The three bind_cellphone_number fields are consecutive: 2131099696 for the base name, then
     * 2131099697 and 2131099698 for the _line_1 and _line_2 variants.
     */
    public static final int bind_cellphone_number = 2131099696;
    public static final int bind_cellphone_number_line_1 = 2131099697;
    public static final int bind_cellphone_number_line_2 = 2131099698;
    public static final int bind_device_first = 2131099699;
    public static final int cancel = 2131099700;
    public static final int captcha_count_down_tip = 2131099701;
    public static final int cellphone_binding_success = 2131099702;
    public static final int cellphone_modify_fail = 2131099703;
    public static final int cellphone_modify_success = 2131099704;
    public static final int cellphone_number = 2131099705;
    public static final int cellphone_number_already_bound = 2131099706;
    public static final int cellphone_number_already_existed = 2131099707;
    public static final int cellphone_number_not_bound = 2131099708;
    public static final int cellphone_verify_success = 2131099709;
    public static final int chart_add_favorite_failed = 2131099710;
    public static final int chart_alert_off = 2131099711;
    public static final int chart_alert_on = 2131099712;

    /**
     * 图表预警的标题
     */
    public static final int chart_alert_title = 2131099713;

    /**
     * 图表的x轴
     */
    public static final int chart_axis_x = 2131099714;

    /**
     * 图表的y轴
     */
    public static final int chart_axis_y = 2131099715;
    /**
     * The main run keeps counting by one across the commented fields around it. chart_axis_y is
     * 2131099715 and this field is 2131099716, so comments and blank lines never shift a value.
     */
    public static final int chart_cancel_favorite_failed = 2131099716;

    /**
     * 不可穿透
     */
    public static final int chart_cannot_drill = 2131099717;
    public static final int chart_delete = 2131099718;

    /**
     * 图表描述
     */
    public static final int chart_description = 2131099719;
    /**
     * chart_disable_alert_failed, chart_enable_alert and chart_enable_alert_failed take 2131099720
     * to 2131099722 in name order. Enable and disable variants are therefore not kept next to each
     * other by value.
     */
    public static final int chart_disable_alert_failed = 2131099720;
    public static final int chart_enable_alert = 2131099721;
    public static final int chart_enable_alert_failed = 2131099722;
    public static final int chart_favorite = 2131099723;
    public static final int chart_favorite_cancel = 2131099724;
    public static final int chart_favorite_done = 2131099725;
    public static final int chart_filter_customize_time = 2131099726;

    /**
     * 结束日期
     */
    public static final int chart_filter_end = 2131099727;
    /**
     * 需要开始和结束时间
     */
    public static final int chart_filter_need_start_end_time = 2131099728;

    /**
     * 开始日期
     */
    public static final int chart_filter_start = 2131099729;

    /**
     * 图表情况
     */
    public static final int chart_info = 2131099730;
    /**
     * chart_loading and chart_loading_failure are consecutive, at 2131099731 and 2131099732. The
     * earlier chart_info at 2131099730 shows the run staying unbroken across the commented
     * chart_filter fields.
     */
    public static final int chart_loading = 2131099731;
    public static final int chart_loading_failure = 2131099732;
    public static final int chart_marker_title = 2131099733;

    /**
     * 排序
     */
    public static final int chart_table_sort = 2131099734;

    /**
     * 总计
     */
    public static final int chart_table_total = 2131099735;
    public static final int chart_update_time = 2131099736;
    public static final int chart_warning_setting = 2131099737;

    /**
     * 管理员预警
     */
    public static final int chart_warning_type_administrator = 2131099738;

    /**
     * 自己预警
     */
    public static final int chart_warning_type_myself = 2131099739;

    /**
     * The check_ group runs from 2131099740 to 2131099749, with check_user_info last. The next
     * field, click_for_detail, breaks out of the run.
     */
    public static final int check_cellphone_number = 2131099740;
    public static final int check_cellphone_number_in_new_location = 2131099741;
    public static final int check_cellphone_number_line_1 = 2131099742;
    public static final int check_cellphone_number_line_2 = 2131099743;
    public static final int check_cellphone_number_on_new_device = 2131099744;
    public static final int check_cellphone_number_with_ip_restriction = 2131099745;
    public static final int check_email = 2131099746;
    public static final int check_gesture_code = 2131099747;
    public static final int check_login_pwd = 2131099748;
    public static final int check_user_info = 2131099749;
    /**
     * Fourth member of the second run, at 2131100092. confirm on the next line continues the main
     * run at 2131099750, directly after check_user_info at 2131099749.
     */
    public static final int click_for_detail = 2131100092;
    public static final int confirm = 2131099750;
    public static final int confirm_to_exit = 2131099751;
    public static final int connection_timeout = 2131099752;
    public static final int conversion_rate = 2131099753;
    public static final int copyright = 2131099754;
    public static final int dashboard_edit_delete = 2131099755;
    public static final int dashboard_edit_undo = 2131099756;
    public static final int dashboard_export_tips = 2131099757;
    public static final int dashboard_text = 2131099758;
    public static final int dashboards_text = 2131099759;
    public static final int date_granularity = 2131099760;
    public static final int draw_different_from_last_draw = 2131099761;
    public static final int draw_lock_pattern = 2131099762;
    public static final int draw_lock_pattern_again = 2131099763;
    public static final int draw_old_gesture_pwd = 2131099764;
    public static final int email_sent_please_check = 2131099765;
    /**
     * err_abnormal_chart at 2131099766 opens the err_ names, which carry on in one unbroken
     * stretch of the main run through err_wrong_verification_code at 2131099807.
     */
    public static final int err_abnormal_chart = 2131099766;

    /**
     * 访问权限不足
     */
    public static final int err_access_right = 2131099767;
    public static final int err_account_inactive = 2131099768;
    public static final int err_account_incorrect = 2131099769;
    public static final int err_account_not_exist = 2131099770;
    public static final int err_api_failure = 2131099771;
    public static final int err_cookie_check_failed = 2131099772;

    /**
     * 24小时内当前ip不能访问
     */
    public static final int err_current_ip_cannot_access_in_24_hours = 2131099773;

    /**
     * 1小时内当前ip不能访问
     */
    public static final int err_current_ip_cannot_access_in_an_hour = 2131099774;
    /**
     * The two err_dashboard fields sit at 2131099775 and 2131099776, between the two
     * IP-restriction fields above and the err_filter fields below, which take 2131099777 to
     * 2131099782.
     */
    public static final int err_dashboard_data_to_share = 2131099775;
    public static final int err_dashboard_no_right_to_share = 2131099776;
    /**
     * 日期范围无效
     */
    public static final int err_filter_bad_range_custom_time = 2131099777;

    /**
     * 筛选器中无范围
     */
    public static final int err_filter_has_no_range = 2131099778;
    /**
     * 日期无效
     */
    public static final int err_filter_invalid_custom_time = 2131099779;
    /**
     * 筛选器锁定
     */
    public static final int err_filter_is_locked = 2131099780;
    /**
     * 筛选器加载失败
     */
    public static final int err_filter_request_failed = 2131099781;
    /**
     * 筛选器结构已变更
     */
    public static final int err_filter_structure_changed = 2131099782;
    /**
     * After the six err_filter fields the run continues at 2131099783, so
     * err_filter_structure_changed at 2131099782 and this field are adjacent values with unrelated
     * names.
     */
    public static final int err_generate_share_link = 2131099783;
    public static final int err_get_chart_model = 2131099784;
    public static final int err_incorrect_password = 2131099785;
    public static final int err_invalid_cellphone_number = 2131099786;
    public static final int err_invalid_email_address = 2131099787;
    public static final int err_login_need_domain = 2131099788;
    public static final int err_login_need_password = 2131099789;
    public static final int err_login_need_username = 2131099790;
    public static final int err_login_reset_password = 2131099791;

    /**
     * main_page 无 projects 列
     */
    public static final int err_main_page_has_no_projects_column = 2131099792;
    public static final int err_membership_access_only = 2131099793;

    /**
     * The blank line above leaves the numbering untouched: err_membership_access_only is
     * 2131099793 and this field is 2131099794.
     */
    public static final int err_network_request_failed = 2131099794;
    public static final int err_network_unavailable = 2131099795;

    /**
     * 与当前密码不匹配
     */
    public static final int err_reset_password_incorrect = 2131099796;

    /**
     * 两次密码输入不一致
     */
    public static final int err_reset_password_need_consist = 2131099797;

    /**
     * 当前密码不能为空
     */
    public static final int err_reset_password_need_cur = 2131099798;

    /**
     * 新密码不能为空
     */
    public static final int err_reset_password_need_new = 2131099799;

    /**
     * 第二次输入密码不能为空
     */
    public static final int err_reset_password_need_repeat = 2131099800;

    /**
     * err_reset_password_tipinfo at 2131099801 follows the five commented err_reset_password
     * fields, 2131099796 to 2131099800, and sorts after them by name.
     */
    public static final int err_reset_password_tipinfo = 2131099801;
    public static final int err_service_unavaliable = 2131099802;
    /**
     * err_user_name_already_exist at 2131099803 and user_name_exits at 2131100109 have similar
     * names but different values in different runs, so one cannot stand in for the other.
     */
    public static final int err_user_name_already_exist = 2131099803;
    public static final int err_user_name_does_not_exist = 2131099804;
    /**
     * 验证码获取次数已达上限
     */
    public static final int err_verification_code_retrieval_exceeds = 2131099805;
    /**
     * 验证码尝试次数已达上限
     */
    public static final int err_verification_code_trial_exceeds = 2131099806;
    /**
     * err_wrong_verification_code at 2131099807 and wrong_verification_code at 2131100088 are
     * separate constants. A comparison against one never matches the other.
     */
    public static final int err_wrong_verification_code = 2131099807;
    /**
     * The four export_ fields take 2131099808 to 2131099811. The filter_ fields after them,
     * through filter_unit, fill 2131099812 to 2131099827.
     */
    public static final int export_failed = 2131099808;
    public static final int export_loading_tips = 2131099809;
    public static final int export_not_available = 2131099810;
    public static final int export_success = 2131099811;

    /**
     * 全部
     */
    public static final int filter_all = 2131099812;

    /**
     * 查看全部
     */
    public static final int filter_lookup_all = 2131099813;

    /**
     * 查看某一些
     */
    public static final int filter_lookup_selected = 2131099814;

    /**
     * 搜索
     */
    public static final int filter_search = 2131099815;

    /**
     * 包含所有
     */
    public static final int filter_search_all = 2131099816;

    /**
     * 搜索无结果
     */
    public static final int filter_search_empty = 2131099817;

    /**
     * 搜索关键字为空
     */
    public static final int filter_search_keyword_empty = 2131099818;

    /**
     * 不限
     */
    public static final int filter_time_all = 2131099819;

    /**
     * 无时间限制
     */
    public static final int filter_time_not_limit = 2131099820;

    /**
     * 近一年
     */
    public static final int filter_time_recent_1_year = 2131099821;

    /**
     * 近30天
     */
    public static final int filter_time_recent_30_day = 2131099822;

    /**
     * 近7天
     */
    public static final int filter_time_recent_7_day = 2131099823;

    /**
     * 近90天
     */
    public static final int filter_time_recent_90_day = 2131099824;

    /**
     * 今天
     */
    public static final int filter_time_today = 2131099825;

    /**
     * 昨天
     */
    public static final int filter_time_yesterday = 2131099826;

    /**
     * 单位
     */
    public static final int filter_unit = 2131099827;
    /**
     * Continues straight after filter_unit at 2131099827. The forget_ and gesture_ fields fill
     * 2131099828 to 2131099836.
     */
    public static final int forget_gesture = 2131099828;
    public static final int forget_gesture_please_resign_in = 2131099829;
    public static final int forget_password = 2131099830;
    public static final int forget_pwd = 2131099831;
    public static final int gen_captcha_success = 2131099832;
    public static final int gesture_code_tries_excceeded_please_re_sign_in = 2131099833;
    public static final int gesture_lock_set_failure = 2131099834;
    public static final int gesture_lock_set_success = 2131099835;
    public static final int gesture_removed_success = 2131099836;
    /**
     * gis_geo_latitude and gis_geo_longitude are consecutive, at 2131099837 and 2131099838, in
     * name order.
     */
    public static final int gis_geo_latitude = 2131099837;
    public static final int gis_geo_longitude = 2131099838;
    public static final int global_filter = 2131099839;
    public static final int golden_member = 2131099840;
    public static final int goon = 2131099841;
    public static final int inner_filter = 2131099842;
    public static final int input_email = 2131099843;
    public static final int invalid_cellphone_number = 2131099844;
    public static final int invalid_new_cellphone_number = 2131099845;
    public static final int invalid_original_cellphone_number = 2131099846;
    public static final int invalid_parameters = 2131099847;
    public static final int invalid_verify_code = 2131099848;
    /**
     * invitation_tip_content and invitation_tip_deadline take 2131100093 and 2131100094 in the
     * second run, while the invalid_ fields before them end the main-run stretch at 2131099848.
     */
    public static final int invitation_tip_content = 2131100093;
    public static final int invitation_tip_deadline = 2131100094;
    /**
     * last_refresh resumes the main run at 2131099849, exactly where invalid_verify_code stopped.
     */
    public static final int last_refresh = 2131099849;
    public static final int last_update = 2131099850;

    /**
     * 正在读取图表
     */
    public static final int loading_chart_data = 2131099851;
    public static final int loading_chart_data_error = 2131099852;
    public static final int loading_filter_data = 2131099853;
    public static final int loading_project_data_error = 2131099854;
    /**
     * The lockpattern_ and lockscreen_ fields take 2131099855 to 2131099860, followed by login at
     * 2131099861.
     */
    public static final int lockpattern_error = 2131099855;
    public static final int lockpattern_recording_incorrect_too_short = 2131099856;
    public static final int lockscreen_access_pattern_cell_added = 2131099857;
    public static final int lockscreen_access_pattern_cleared = 2131099858;
    public static final int lockscreen_access_pattern_detected = 2131099859;
    public static final int lockscreen_access_pattern_start = 2131099860;
    public static final int login = 2131099861;
    public static final int login_via_sms = 2131099862;
    public static final int login_via_username = 2131099863;
    public static final int main_page = 2131099864;
    public static final int main_page_favorite_chart = 2131099865;
    public static final int main_page_learn_more = 2131099866;
    public static final int main_page_member_block_content = 2131099867;
    public static final int main_page_my_bdp = 2131099868;
    public static final int main_page_tip_renew = 2131099869;
    public static final int main_page_tip_short_space = 2131099870;
    public static final int main_page_tip_short_space_content = 2131099871;
    public static final int main_page_tip_short_time = 2131099872;
    public static final int main_page_tip_short_time_content = 2131099873;
    /**
     * max_3_request_per_hour at 2131099874 is the last main-run value before the two md__ fields,
     * which jump to the second run.
     */
    public static final int max_3_request_per_hour = 2131099874;

    /**
     * The md__ names are used as they stand. They take 2131100095 and 2131100096 in the second
     * run.
     */
    public static final int md__drawerClosedIndicatorDesc = 2131100095;
    public static final int md__drawerOpenIndicatorDesc = 2131100096;
    /**
     * member_degradation is in the main run at 2131099875, but member_degradation_tip on the next
     * line is in the second run at 2131100097. Fields that share a prefix cannot be recognised by
     * checking a value range.
     */
    public static final int member_degradation = 2131099875;
    public static final int member_degradation_tip = 2131100097;

    /**
     * 到期时间
     */
    public static final int member_expiration_time = 2131099876;

    /**
     * 黄金会员特权
     */
    public static final int member_introduction_golden_privilege = 2131099877;

    /**
     * 充值
     */
    public static final int member_introduction_pay = 2131099878;

    /**
     * 白银会员特权
     */
    public static final int member_introduction_silver_privilege = 2131099879;
    /**
     * member_introduction_title and member_introduction_upgrade take 2131099880 and 2131099881,
     * after the four commented member_introduction and expiration fields at 2131099876 to
     * 2131099879.
     */
    public static final int member_introduction_title = 2131099880;
    public static final int member_introduction_upgrade = 2131099881;
    /**
     * The member_pay_ fields take 2131099882 to 2131099888 in name order, so channel, content,
     * deleted, failure, package and success texts interleave by value.
     */
    public static final int member_pay_channel_type = 2131099882;
    public static final int member_pay_content_text = 2131099883;
    public static final int member_pay_deleted_text = 2131099884;
    public static final int member_pay_failure_tip_content = 2131099885;
    public static final int member_pay_package_type = 2131099886;
    public static final int member_pay_success_tip_content = 2131099887;
    public static final int member_pay_success_tip_other = 2131099888;
    public static final int member_upgrade_failure = 2131099889;

    /**
     * 升级到黄金会员
     */
    public static final int member_upgrade_golden_diamond = 2131099890;
    /**
     * member_upgrade_golden_diamond_success at 2131099891 directly follows
     * member_upgrade_golden_diamond at 2131099890. The silver pair after it takes 2131099892 and
     * 2131099893.
     */
    public static final int member_upgrade_golden_diamond_success = 2131099891;
    public static final int member_upgrade_silver_diamond = 2131099892;
    public static final int member_upgrade_silver_diamond_success = 2131099893;

    /**
     * 新手机号
     */
    public static final int new_cellphone_number = 2131099894;
    public static final int next_step = 2131099895;

    /**
     * 暂无数据
     */
    public static final int no_data_text = 2131099896;
    public static final int no_filter_range = 2131099897;
    public static final int no_more_notification = 2131099898;
    public static final int no_notification = 2131099899;
    /**
     * The seven notification_*_alert_value fields are ordered by name, not by any comparison they
     * describe. notification_loading at 2131099906 sits among them, between less_than_or_equals_to
     * at 2131099905 and not_equal at 2131099907.
     */
    public static final int notification_above_alert_value = 2131099900;
    public static final int notification_below_alert_value = 2131099901;
    public static final int notification_equal_alert_value = 2131099902;
    public static final int notification_greater_than_or_equals_to_alert_value = 2131099903;
    public static final int notification_in_the_range_of_alert_value = 2131099904;
    public static final int notification_less_than_or_equals_to_alert_value = 2131099905;
    public static final int notification_loading = 2131099906;
    public static final int notification_not_equal_alert_value = 2131099907;
    public static final int notification_tip_and = 2131099908;
    public static final int notification_tip_item = 2131099909;
    /**
     * old_cellphone_number_wrong at 2131099910 closes this stretch. The order_ fields after the
     * blank line jump to the second run.
     */
    public static final int old_cellphone_number_wrong = 2131099910;

    /**
     * The four order_ fields take 2131100098 to 2131100101 in the second run.
     * original_cellphone_number below returns to the main run at 2131099911.
     */
    public static final int order_info_error = 2131100098;
    public static final int order_not_exists = 2131100099;
    public static final int order_pay_error = 2131100100;
    public static final int order_price_error = 2131100101;

    /**
     * 原手机号
     */
    public static final int original_cellphone_number = 2131099911;

    /**
     * others_modify_pwd at 2131099912 starts a stretch that ends with projects_text at 2131099923.
     */
    public static final int others_modify_pwd = 2131099912;
    public static final int pay_again = 2131099913;
    public static final int pay_cancel = 2131099914;
    public static final int pay_for_member = 2131099915;
    public static final int please_input_cellphonenumber = 2131099916;
    public static final int please_input_new_cellphonenumber = 2131099917;
    public static final int please_input_original_cellphonenumber = 2131099918;
    public static final int please_input_sign_in_pwd = 2131099919;
    public static final int please_input_value = 2131099920;
    public static final int please_input_verification_code = 2131099921;
    public static final int project_text = 2131099922;
    public static final int projects_text = 2131099923;

    /**
     * The pull_to_refresh fields come from three separate places. The from_bottom trio here is
     * 2131100102 to 2131100104 in the second run, pull_to_refresh_pull_from_bottom_label is
     * 2131099924, and the last three are 2131099663 to 2131099665. None of these groups is
     * contiguous with another.
     */
    public static final int pull_to_refresh_from_bottom_pull_label = 2131100102;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131100103;
    public static final int pull_to_refresh_from_bottom_release_label = 2131100104;
    /**
     * pull_to_refresh_pull_from_bottom_label continues the main run at 2131099924, right after
     * projects_text at 2131099923.
     */
    public static final int pull_to_refresh_pull_from_bottom_label = 2131099924;
    /**
     * 2131099663 fills the slot right after abc_shareactionprovider_share_with_application at
     * 2131099662, which is why the main run skips from there to 2131099666.
     */
    public static final int pull_to_refresh_pull_label = 2131099663;
    public static final int pull_to_refresh_refreshing_label = 2131099664;
    public static final int pull_to_refresh_release_label = 2131099665;

    /**
     * pwd_simple belongs to the second run at 2131100105, while pwd_verify_failure on the next
     * line is back in the main run at 2131099925.
     */
    public static final int pwd_simple = 2131100105;
    public static final int pwd_verify_failure = 2131099925;
    /**
     * 一小时内最多5次
     */
    public static final int pwd_verify_no_more_than_5_times_per_hour = 2131099926;
    /**
     * re_sign_in at 2131099927 directly follows the commented
     * pwd_verify_no_more_than_5_times_per_hour at 2131099926.
     */
    public static final int re_sign_in = 2131099927;
    public static final int register = 2131099928;
    public static final int remove_chart_from_favorite_list = 2131099929;
    public static final int request_captcha = 2131099930;
    public static final int request_verification_code = 2131099931;
    public static final int resending_verification_code = 2131099932;
    public static final int reset_pwd = 2131099933;
    public static final int reset_pwd_by_email_check_tip = 2131099934;
    public static final int reset_pwd_by_email_user_tip = 2131099935;
    public static final int reset_pwd_by_email_user_tip_bottom = 2131099936;
    public static final int reset_pwd_by_phone_result_tip = 2131099937;
    public static final int reset_pwd_user_tip = 2131099938;

    /**
     * retries_exceeded continues at 2131099939 after reset_pwd_user_tip at 2131099938. The blank
     * line above does not mark a gap in values.
     */
    public static final int retries_exceeded = 2131099939;
    public static final int retrieve_password = 2131099940;
    public static final int retrieve_pwd = 2131099941;
    public static final int retrieve_pwd_via_cellphone = 2131099942;
    public static final int retrieve_pwd_via_email = 2131099943;

    /**
     * 搜索图表
     */
    public static final int search_chart_more = 2131099944;

    /**
     * 搜索任务
     */
    public static final int search_dash_more = 2131099945;
    /**
     * search_hint at 2131099946 sits between search_dash_more at 2131099945 and
     * search_project_more at 2131099947, so the section and more fields around it are not one
     * block.
     */
    public static final int search_hint = 2131099946;

    /**
     * 搜索数据表
     */
    public static final int search_project_more = 2131099947;
    public static final int search_result_null = 2131099948;

    /**
     * 图表
     */
    public static final int search_section_chart = 2131099949;

    /**
     * 任务
     */
    public static final int search_section_dash = 2131099950;

    /**
     * 查看更多
     */
    public static final int search_section_more = 2131099951;

    /**
     * 数据表
     */
    public static final int search_section_project = 2131099952;
    /**
     * send_failed at 2131099953 follows search_section_project at 2131099952. The commented
     * setting_about_bdp after it takes 2131099954.
     */
    public static final int send_failed = 2131099953;

    /**
     * 关于BDP
     */
    public static final int setting_about_bdp = 2131099954;
    public static final int setting_alert_message = 2131099955;
    public static final int setting_bind_cellphone_no = 2131099956;
    public static final int setting_check_update = 2131099957;
    public static final int setting_chongzhi_password = 2131099958;
    public static final int setting_gesture_message = 2131099959;
    /**
     * setting_invitation and setting_invitation_info are in the second run, at 2131100106 and
     * 2131100107, while every other setting_ field here is in the main run.
     */
    public static final int setting_invitation = 2131100106;
    public static final int setting_invitation_info = 2131100107;
    /**
     * setting_item_about resumes the main run at 2131099960, directly after
     * setting_gesture_message at 2131099959.
     */
    public static final int setting_item_about = 2131099960;
    public static final int setting_item_logout = 2131099961;
    public static final int setting_modify_cellphone_no = 2131099962;
    public static final int setting_modify_gesture_message = 2131099963;
    public static final int setting_pay_for_member = 2131099964;
    public static final int setting_reset_gesture = 2131099965;
    public static final int setting_reset_password = 2131099966;
    public static final int setting_set_gesture = 2131099967;
    public static final int setting_show_language = 2131099968;
    /**
     * The language fields take 2131099968 to 2131099970 and the theme fields 2131099971 to
     * 2131099973. The base name comes first in each trio because it sorts before its _cn, _en,
     * _dark and _light variants.
     */
    public static final int setting_show_language_cn = 2131099969;
    public static final int setting_show_language_en = 2131099970;
    public static final int setting_show_theme = 2131099971;
    public static final int setting_show_theme_dark = 2131099972;
    public static final int setting_show_theme_light = 2131099973;
    public static final int setting_tip_not_login = 2131099974;
    public static final int setting_to_exit = 2131099975;
    public static final int share_have_been_deleted = 2131099976;
    public static final int share_info_share_delete = 2131099977;
    public static final int share_info_share_do = 2131099978;
    public static final int share_info_share_view = 2131099979;
    public static final int share_send_by_email = 2131099980;
    /**
     * share_text is in the second run at 2131100108. share_to on the next line continues the main
     * run at 2131099981.
     */
    public static final int share_text = 2131100108;
    public static final int share_to = 2131099981;
    public static final int signing_in = 2131099982;

    /**
     * 白银会员
     */
    public static final int silver_member = 2131099983;
    /**
     * The ssdk_ fields form one unbroken stretch, 2131099984 through 2131100009, in name order.
     * Their names are used as they stand.
     */
    public static final int ssdk_alipay = 2131099984;
    public static final int ssdk_email = 2131099985;
    public static final int ssdk_oks_cancel = 2131099986;
    public static final int ssdk_oks_confirm = 2131099987;
    public static final int ssdk_oks_contacts = 2131099988;
    public static final int ssdk_oks_multi_share = 2131099989;
    public static final int ssdk_oks_pull_to_refresh = 2131099990;
    public static final int ssdk_oks_refreshing = 2131099991;
    public static final int ssdk_oks_release_to_refresh = 2131099992;
    public static final int ssdk_oks_share = 2131099993;
    public static final int ssdk_oks_share_canceled = 2131099994;
    public static final int ssdk_oks_share_completed = 2131099995;
    public static final int ssdk_oks_share_failed = 2131099996;
    public static final int ssdk_qq = 2131099997;
    public static final int ssdk_qq_client_inavailable = 2131099998;
    public static final int ssdk_qzone = 2131099999;
    public static final int ssdk_share_to_qq = 2131100000;
    public static final int ssdk_share_to_qzone = 2131100001;
    public static final int ssdk_share_to_qzone_default = 2131100002;
    public static final int ssdk_shortmessage = 2131100003;
    public static final int ssdk_sinaweibo = 2131100004;
    public static final int ssdk_use_login_button = 2131100005;
    public static final int ssdk_website = 2131100006;
    public static final int ssdk_wechat = 2131100007;
    public static final int ssdk_wechat_client_inavailable = 2131100008;
    public static final int ssdk_wechatmoments = 2131100009;
    /**
     * switch_current_language at 2131100010 follows ssdk_wechatmoments at 2131100009. The main run
     * crosses 2131100000 here with no change in step.
     */
    public static final int switch_current_language = 2131100010;
    public static final int switch_current_theme_to_dark = 2131100011;
    public static final int switch_current_theme_to_light = 2131100012;
    /**
     * The table_ fields run from 2131100013 to table_subtotal at 2131100034, including the
     * commented table_freeze_ fields.
     */
    public static final int table_export_freezed_tip = 2131100013;
    public static final int table_export_tips = 2131100014;
    public static final int table_freeze_confirm = 2131100015;
    public static final int table_freeze_header_tip_1 = 2131100016;
    public static final int table_freeze_header_tip_2 = 2131100017;
    public static final int table_freeze_header_tip_3 = 2131100018;

    /**
     * 合并
     */
    public static final int table_freeze_merge = 2131100019;

    /**
     * 单元格合并
     */
    public static final int table_freeze_merge_bootstrap = 2131100020;

    /**
     * 列冻结操作
     */
    public static final int table_freeze_operation = 2131100021;

    /**
     * 拆分
     */
    public static final int table_freeze_split = 2131100022;

    /**
     * 取消单元格合并
     */
    public static final int table_freeze_split_bootstrap = 2131100023;

    /**
     * 拆分单元格
     */
    public static final int table_freeze_splitting = 2131100024;
    public static final int table_link_open = 2131100025;
    public static final int table_load_more = 2131100026;
    public static final int table_loading = 2131100027;
    public static final int table_menu_cancel = 2131100028;
    public static final int table_order_page_add = 2131100029;
    public static final int table_order_tip = 2131100030;
    public static final int table_order_tip_title = 2131100031;
    public static final int table_sort = 2131100032;
    public static final int table_sort_unsupported = 2131100033;
    public static final int table_subtotal = 2131100034;
    public static final int target_theme_not_exist = 2131100035;
    /**
     * The text_ fields take 2131100036 to 2131100045. text_domain_change and text_domain_hint
     * follow text_domain because they sort after it.
     */
    public static final int text_confirm_btn = 2131100036;
    public static final int text_cur_password = 2131100037;
    public static final int text_domain = 2131100038;
    public static final int text_domain_change = 2131100039;
    public static final int text_domain_hint = 2131100040;
    public static final int text_login_btn = 2131100041;
    public static final int text_new_password = 2131100042;
    public static final int text_password = 2131100043;
    public static final int text_repeat_password = 2131100044;
    public static final int text_user_name = 2131100045;
    public static final int theme_switch_failure = 2131100046;
    public static final int theme_switch_success = 2131100047;
    public static final int tip_chart_data_update = 2131100048;
    public static final int tip_no_chart = 2131100049;
    public static final int tip_no_favorite_chart_1 = 2131100050;
    public static final int tip_no_favorite_chart_2 = 2131100051;
    public static final int tip_no_network = 2131100052;
    /**
     * 当前无网络,且无缓存文件
     */
    public static final int tip_no_network_no_cache_data = 2131100053;
    public static final int tip_no_project = 2131100054;
    public static final int tip_reset_password_success = 2131100055;
    /**
     * The title_activity_ fields take 2131100056 to 2131100059 in name order, followed by
     * try_again at 2131100060.
     */
    public static final int title_activity_about = 2131100056;
    public static final int title_activity_notification_hub = 2131100057;
    public static final int title_activity_reset_password = 2131100058;
    public static final int title_activity_setting = 2131100059;
    public static final int try_again = 2131100060;
    /**
     * The umeng_ names are used as they stand. They take 2131100061 to 2131100063 in the main run.
     */
    public static final int umeng_already_latest_version = 2131100061;
    public static final int umeng_open_wifi_to_update = 2131100062;
    public static final int umeng_retry = 2131100063;
    public static final int unlock_failure = 2131100064;
    public static final int unlock_success = 2131100065;
    /**
     * The update_ fields take 2131100066 to 2131100074 in name order, so update_title is last even
     * though its name reads as a heading.
     */
    public static final int update_cancel = 2131100066;
    public static final int update_confirm_btn = 2131100067;
    public static final int update_downloading = 2131100068;
    public static final int update_info = 2131100069;
    public static final int update_later_btn = 2131100070;
    public static final int update_not = 2131100071;
    public static final int update_now = 2131100072;
    public static final int update_tips = 2131100073;
    public static final int update_title = 2131100074;
    /**
     * user_name_exits is in the second run at 2131100109. user_no_right_to_login_by_app on the
     * next line continues the main run at 2131100075, right after update_title.
     */
    public static final int user_name_exits = 2131100109;
    public static final int user_no_right_to_login_by_app = 2131100075;
    public static final int verification_code = 2131100076;
    public static final int verification_code_send_fail = 2131100077;
    public static final int verification_code_send_success = 2131100078;
    public static final int verification_code_sending = 2131100079;
    public static final int verify_app_message = 2131100080;
    /**
     * verify_code_send_failed at 2131100081 differs from verification_code_send_fail at
     * 2131100077. Each call site must name the exact constant it means.
     */
    public static final int verify_code_send_failed = 2131100081;
    public static final int verify_device_message = 2131100082;
    public static final int verify_via_email = 2131100083;

    /**
     * 频繁尝试,请稍后再试
     */
    public static final int vip_info_busy = 2131100110;
    /**
     * vip_info_error at 2131100111 and the five voice_captcha_ fields up to 2131100116 continue
     * the second run. word_cloud_frequency below drops back to the main run at 2131100084.
     */
    public static final int vip_info_error = 2131100111;
    public static final int voice_captcha_click_tip = 2131100112;
    public static final int voice_captcha_click_tip_with_underline = 2131100113;
    public static final int voice_captcha_error = 2131100114;
    public static final int voice_captcha_hint_tip = 2131100115;
    public static final int voice_captcha_retrieval_exceeds = 2131100116;
    /**
     * word_cloud_frequency at 2131100084 directly follows verify_via_email at 2131100083, skipping
     * the second-run values listed between them in the source.
     */
    public static final int word_cloud_frequency = 2131100084;

    /**
     * 不支持微信
     */
    public static final int wx_not_support = 2131100117;
    public static final int wrong_gesture_password_try = 2131100085;
    public static final int wrong_password_invalidate_gesture_code = 2131100086;
    public static final int wrong_password_try = 2131100087;
    /**
     * Last main-run value, 2131100088. The next int, 2131100089, is
     * abc_toolbar_collapse_description near the top, so the two runs meet with no gap between
     * them.
     */
    public static final int wrong_verification_code = 2131100088;

    /**
     * The public no-argument constructor has an empty body. The class declares no instance fields,
     * so an instance carries no data, and every constant can be read through the class name
     * without creating one.
     */
    public R$string()
    {
    }
}
