/*
 * Maps server error code strings to Android string resources and lists the codes that call for a
 * new login. Both collections are filled once in static blocks, which run in textual order, so
 * messages is populated before loginRequiredCodes. Every code in loginRequiredCodes also has an
 * entry in messages.
 */
package com.pelvara.mc.net;

import android.content.Context;

import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ErrorCodes {
    /**
     * Several codes share one resource, e.g. "1" and "14", or "23052" and "23054"; a repeated put
     * for the same key keeps the last value.
     */
    public static final HashMap<String, Integer> messages = new HashMap<>();

    /**
     * Unknown codes, including null, fall back to err_service_unavaliable, so this always returns
     * a message.
     */
    public static String getMessage(Context context, String errCode) {
        if (messages.containsKey(errCode)) {
            int id = messages.get(errCode);
            return context.getString(id);
        } else {
            return context.getString(R.string.err_service_unavaliable);
        }
    }

    static {
        // Keys are compared as exact strings, so "011" would not match "11".
        messages.put("1", R.string.err_cookie_check_failed);
        messages.put("2", R.string.err_api_failure);
        messages.put("3", R.string.err_access_right);
        messages.put("11", R.string.invalid_parameters);
        messages.put("12", R.string.app_ip_not_in_setting_list);
        messages.put("13", R.string.app_account_logined_another);
        messages.put("14", R.string.err_cookie_check_failed);
        messages.put("1002", R.string.err_reset_password_incorrect);
        messages.put("1009", R.string.err_account_not_exist);
        messages.put("1010", R.string.err_account_incorrect);
        messages.put("1013", R.string.err_account_inactive);
        messages.put("1014", R.string.err_login_reset_password);
        messages.put("16", R.string.err_abnormal_chart);
        messages.put("17", R.string.app_account_device_check_failed);
        messages.put("18", R.string.bind_device_first);
        messages.put("19", R.string.app_account_need_message_check);
        messages.put("20", R.string.others_modify_pwd);
        messages.put("1017", R.string.retries_exceeded);
        messages.put("1018", R.string.invalid_verify_code);
        messages.put("11", R.string.invalid_parameters);
        messages.put("1020", R.string.cellphone_number_already_bound);
        messages.put("1021", R.string.cellphone_number_not_bound);
        messages.put("1022", R.string.old_cellphone_number_wrong);
        messages.put("1023", R.string.cellphone_number_already_existed);
        messages.put("1024", R.string.verification_code_send_fail);
        messages.put("1025", R.string.access_verify_code_frequently);
        messages.put("1026", R.string.max_3_request_per_hour);
        messages.put("1027", R.string.pwd_verify_failure);
        messages.put("1028", R.string.pwd_verify_no_more_than_5_times_per_hour);
        messages.put("23001", R.string.err_user_name_already_exist);
        messages.put("23002", R.string.err_wrong_verification_code);
        messages.put("23003", R.string.err_user_name_does_not_exist);
        messages.put("23006", R.string.err_verification_code_retrieval_exceeds);
        messages.put("23010", R.string.err_verification_code_trial_exceeds);
        messages.put("23013", R.string.err_invalid_cellphone_number);
        messages.put("23014", R.string.err_current_ip_cannot_access_in_an_hour);
        messages.put("23015", R.string.err_invalid_email_address);
        messages.put("23016", R.string.err_current_ip_cannot_access_in_24_hours);
        messages.put("23059", R.string.share_have_been_deleted);
        messages.put("-2", R.string.err_network_unavailable);
        messages.put("-1", R.string.err_network_request_failed);

        messages.put("1036", R.string.user_no_right_to_login_by_app);

        messages.put("23050", R.string.order_not_exists);
        messages.put("23051", R.string.order_price_error);
        messages.put("23052", R.string.order_pay_error);
        messages.put("23053", R.string.vip_info_busy);
        messages.put("23054", R.string.order_pay_error);
        messages.put("23057", R.string.vip_info_busy);
        messages.put("23058", R.string.order_info_error);

        messages.put("23023", R.string.user_name_exits);
        messages.put("1038", R.string.pwd_simple);

        messages.put("23042", R.string.voice_captcha_retrieval_exceeds);
        messages.put("23043", R.string.voice_captcha_error);
    }

    /**
     * Looked up with contains by both error handlers; a listed code makes them consider a redirect
     * to the login screen.
     */
    public static final ArrayList<String> loginRequiredCodes = new ArrayList<>();

    static {
        loginRequiredCodes.add("1");
        loginRequiredCodes.add("12");
        loginRequiredCodes.add("13");
        loginRequiredCodes.add("14");
        loginRequiredCodes.add("17");
        loginRequiredCodes.add("18");
        loginRequiredCodes.add("19");
        loginRequiredCodes.add("20");
        loginRequiredCodes.add("1036");
    }
}
