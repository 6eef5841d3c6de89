/*
 * Sends every mobile API call as a form POST to a configurable host and routes failures to one of
 * two toast handlers. Each public method builds a String-to-String parameter map, turning lists
 * and maps into JSON strings, then hands it to sendRequest or sendRequestWithLogin. Those two
 * build the URL and pass the map to ApiHttpClient together with an error listener and the caller's
 * ResponseCallback. The listeners hold a reference back to this instance and read its context and
 * toast timer fields, so they share that state with it. getRaw is the one call that skips this
 * path and does a plain GET.
 */
package com.pelvara.mc.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.color.WebDataPrefs;
import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mc.type.FilterType;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class ApiClient {
    /**
     * All requests except getRaw go out through this client, including the cancellation done by
     * configure.
     */
    private ApiHttpClient httpClient;

    /**
     * Package-private so the error handlers and login redirect runnables can reach it through
     * their api field; also used to read the host setting and the UserSession.
     */
    Context context;

    /**
     * Set only by block() and read only by isBlocked(); no request method in this class checks it.
     */
    private boolean blocked = false;

    /**
     * Written and compared by ToastErrorHandler to throttle toasts; starting at 0 means the first
     * error on an instance always shows a toast.
     */
    long lastToastTime = 0;
    /**
     * Minimum gap in milliseconds between two toasts from ToastErrorHandler on the same instance.
     */
    long toastIntervalMs = 2000;

    /**
     * Instances come only from getInstance(), and each call builds a new one. So lastToastTime and
     * blocked belong to one instance and are not shared.
     */
    private ApiClient(Context ctx) {
        context = ctx;
        httpClient = new ApiHttpClient(ctx);
    }

    /**
     * Field initializers run before the constructor body whatever their position, so both handlers
     * already hold this instance by the time httpClient is created; they read context later, when
     * an error arrives.
     */
    private FailureCallback toastErrorListener = new ToastErrorHandler(this);
    private FailureCallback loginErrorListener = new ToastLoginHandler(this);

    /**
     * Because each call returns a fresh instance, the toast throttle works only across requests
     * made through the same returned object.
     */
    public static ApiClient getInstance(Context ctx) {
        return new ApiClient(ctx);
    }

    /**
     * Passes the flag straight to httpClient.cancelRequests; it does not change this instance's
     * blocked field.
     */
    public void configure(Context ctx, boolean blocked) {
        httpClient.cancelRequests(ctx, blocked);
    }

    private void sendRequest(String url, HashMap<String, String> params, ResponseCallback cb) {
        String api_host = (String) WebDataPrefs.getWebData(context, "api_host", "https://api.example/");
        String real_url = api_host + "mob" + url;
        httpClient.post(context, real_url, params, toastErrorListener, cb);
    }

    /**
     * Same URL building as sendRequest; only the error listener differs, and ToastLoginHandler
     * reacts only to login-required codes, so other errors get no toast from it.
     */
    private void sendRequestWithLogin(String url, HashMap<String, String> params, ResponseCallback cb) {
        String api_host = (String) WebDataPrefs.getWebData(context, "api_host", "https://api.example/");
        String real_url = api_host + "mob" + url;
        httpClient.post(context, real_url, params, loginErrorListener, cb);
    }

    /**
     * Uses the login error listener, so a failed login gets no throttled generic toast, only the
     * login-required handling.
     */
    public void loginUser(String username, String password, boolean verify_code, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();

        params.put("domain", "personal");
        params.put("username", username);
        // The flag decides which key carries the secret: with verify_code true the password
        // argument is sent as a verification code, not as "password".
        if (verify_code)
            params.put("verify_code", password);
        else
            params.put("password", password);

        // The device token is attached only when the session has one; a null token leaves the key
        // out entirely.
        String deviceToken = UserSession.getInstance(context).getDeviceToken();
        if (deviceToken != null)
            params.put("device_token", deviceToken);
        sendRequestWithLogin("/user/login", params, cb);
    }

    public void registerUser(String username, String password, String verify_code, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("register_type", "2");
        params.put("verify_code", verify_code);
        // A fixed JSON string describing the client, sent as one form value.
        params.put("optional", "{\"referrer\":\"Android_APP\",\"keyword\":\"\",\"search_engine\":\"other\",\"os\":\"Android\",\"browser\":\"\",\"os_type\":\"Mob\"}");
        sendRequest("/register/register", params, cb);
    }

    public void retrievePassword(String password, String token, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("password", password);
        params.put("token", token);
        sendRequest("/user/retrieve_pwd", params, cb);
    }

    public void getUserInfo(ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        sendRequest("/user/info", params, cb);
    }

    public void logoutUser(ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        String deviceToken = UserSession.getInstance(context).getDeviceToken();
        if (deviceToken != null)
            params.put("device_token", deviceToken);
        sendRequest("/user/logout", params, cb);
    }

    public void modifyPassword(String password, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("new_password", password);
        sendRequest("/user/modify_pwd", params, cb);
    }

    public void verifyPassword(String password, ResponseCallback cb) {
        // Delegates with a null target, which verifyPasswordWithTarget drops from the request.
        verifyPasswordWithTarget(password, null, cb);
    }

    public void verifyPasswordWithTarget(String verify, String target, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("password", verify);
        // TextUtils.isEmpty treats both null and "" as absent, so neither sends a target key.
        if (!TextUtils.isEmpty(target))
            params.put("target", target);
        sendRequest("/user/verify_pwd", params, cb);
    }

    public void sendModPwdNotice(ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        sendRequest("/user/send_mod_pwd_notice", params, cb);
    }

    public void getAppVersion(ResponseCallback res) {
        HashMap<String, String> params = new HashMap<>();
        sendRequest("/app/version", params, res);
    }

    public boolean isBlocked() {
        return this.blocked;
    }

    /**
     * Only sets the flag reported by isBlocked; requests keep going out afterwards.
     */
    public void block() {
        this.blocked = true;
    }

    // Dashboard API's
    public void getProjectList(ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        sendRequest("/data/project_list", params, cb);
    }

    public void getFavoriteList(ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        sendRequest("/favorite/list2", params, cb);
    }


    public void getDashboardInfo(String dashboard_id, String rule_id, ResponseCallback res) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dsh_id", dashboard_id);
        params.put("rule_id", rule_id);
        sendRequest("/dashboard/info", params, res);
    }

    public void getChartData(String ct_id, String rule_id, ResponseCallback res) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ct_id", ct_id);
        params.put("rule_id", rule_id);
        params.put("version", "0.1");
        sendRequest("/chart/data", params, res);
    }

    /**
     * All JSON values, including drill values and sort, are written with the Gson built from
     * dsh_filter. dsh_id, dsh_filter and filter_last_mod are always put in the map, even when
     * null.
     */
    public void getChartDataWithFilters(String dsh_id, ArrayList<FilterModel> dsh_filter, String ct_id, String rule_id, String drill_field, ArrayList<Object> drill_value, String filter_last_mod, HashMap<String, Object> sort, String last_cache_time, ResponseCallback res) {
        HashMap<String, String> params = new HashMap<>();
        Gson gson = FilterModel.getFilterGson(dsh_filter);
        params.put("ct_id", ct_id);
        params.put("rule_id", rule_id);
        params.put("version", "0.1");
        // The drill keys are sent only with at least one drill value, and drill_level is the count
        // as text, e.g. two values give "2"; drill_field is ignored otherwise.
        if (drill_value != null && drill_value.size() > 0) {
            params.put("drill_level", "" + drill_value.size());
            params.put("drill_field", drill_field);
            params.put("drill_value", gson.toJson(drill_value));
        }
        params.put("dsh_id", dsh_id);
        params.put("dsh_filter", gson.toJson(dsh_filter));
        params.put("filter_last_mod", filter_last_mod);
        // A null or empty cache time leaves the key out.
        if (last_cache_time != null && !"".equals(last_cache_time)) {
            params.put("last_cache_time", last_cache_time);
        }
        // Empty or null sort maps are omitted rather than sent as "{}".
        if (sort != null && sort.size() > 0) {
            params.put("sort", gson.toJson(sort));
        }
        sendRequest("/chart/data", params, res);
    }

    /**
     * Same as the overload above except that it never sends last_cache_time.
     */
    public void getChartDataWithFilters(String dsh_id, ArrayList<FilterModel> dsh_filter, String ct_id, String rule_id, String drill_field, ArrayList<Object> drill_value, String filter_last_mod, HashMap<String, Object> sort, ResponseCallback res) {
        HashMap<String, String> params = new HashMap<>();
        Gson gson = FilterModel.getFilterGson(dsh_filter);
        params.put("ct_id", ct_id);
        params.put("rule_id", rule_id);
        params.put("version", "0.1");
        if (drill_value != null && drill_value.size() > 0) {
            params.put("drill_level", "" + drill_value.size());
            params.put("drill_field", drill_field);
            params.put("drill_value", gson.toJson(drill_value));
        }
        params.put("dsh_id", dsh_id);
        params.put("dsh_filter", gson.toJson(dsh_filter));
        params.put("filter_last_mod", filter_last_mod);
        if (sort != null && sort.size() > 0) {
            params.put("sort", gson.toJson(sort));
        }
        sendRequest("/chart/data", params, res);
    }


    // new chart list search
    public void searchChart(String ct_name, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ct_name", ct_name);
        sendRequest("/chart/new_search", params, cb);
    }

    public void getDashboardFilterItem(String dsh_id, String rule_id, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dsh_id", dsh_id);
        params.put("rule_id", rule_id);
        sendRequest("/dsh_filter/item", params, cb);
    }

    /**
     * dsh_filter is dereferenced for its id, granularity and ancestor list, so it must not be
     * null.
     */
    public void getFilterRange(String dsh_id, String rule_id, FilterModel dsh_filter, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dsh_id", dsh_id);
        params.put("rule_id", rule_id);
        params.put("df_id", dsh_filter.getId());
        params.put("granularity", dsh_filter.getGranularity());
        params.put("parent_range", dsh_filter.getAncestorListJsonString(false));
        sendRequest("/dsh_filter/range", params, cb);
    }

    public void searchEnumFilter(String rule_id, FilterModel dsh_filter, String keyword, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rule_id", rule_id);
        params.put("version", "0.1");
        // df_id and keyword are optional here and left out when null, but dsh_filter itself must
        // be non-null.
        if (dsh_filter.getId() != null)
            params.put("df_id", dsh_filter.getId());
        if (keyword != null)
            params.put("keyword", keyword);
        params.put("granularity", dsh_filter.getGranularity());
        params.put("parent_range", dsh_filter.getAncestorListJsonString(false));
        sendRequest("/dsh_filter/enum_search", params, cb);
    }

    /**
     * The Gson here comes from filter_list, not dsh_filter, and is used for every JSON value.
     * display_granularity is always serialized.
     */
    public void getChartDataAdvanced(String dsh_id, ArrayList<FilterModel> dsh_filter, String ct_id, String rule_id, String drill_field, ArrayList<Object> drill_value, ArrayList<FilterModel> filter_list, String filter_last_mod, HashMap<String, Object> sort, HashMap<Integer, ArrayList<HashMap<String, Object>>> display_granularity, String advanced_sort, String is_advanced_sort, ResponseCallback res) {
        HashMap<String, String> params = new HashMap<>();
        Gson gson = FilterModel.getFilterGson(filter_list);

        params.put("ct_id", ct_id);
        params.put("rule_id", rule_id);
        params.put("version", "0.1");
        if (drill_value != null && drill_value.size() > 0) {
            params.put("drill_level", "" + drill_value.size());
            params.put("drill_field", drill_field);
            params.put("drill_value", gson.toJson(drill_value));
        }
        params.put("dsh_id", dsh_id);

        params.put("dsh_filter", gson.toJson(dsh_filter));
        params.put("filter_list", gson.toJson(filter_list));
        params.put("filter_last_mod", filter_last_mod);
        params.put("display_granularity", gson.toJson(display_granularity));
        // is_advanced_sort must be non-null; only the exact value "1" adds both advanced sort
        // keys, and any other value leaves both out.
        if (is_advanced_sort.equals("1")) {
            params.put("advanced_sort", advanced_sort);
            params.put("is_advanced_sort", is_advanced_sort);
        }
        if (sort != null && sort.size() > 0) {
            params.put("sort", gson.toJson(sort));
        }
        sendRequest("/chart/data", params, res);
    }

    /**
     * Always marks the request as advanced sort with "1". It sends neither version,
     * filter_last_mod nor sort.
     */
    public void getChartDataWithAdvancedSort(String dsh_id, ArrayList<FilterModel> dsh_filter, String ct_id, String rule_id, String drill_field, ArrayList<Object> drill_value, ArrayList<FilterModel> filter_list, String advanced_sort, ResponseCallback res) {
        HashMap<String, String> params = new HashMap<>();
        Gson gson = FilterModel.getFilterGson(filter_list);

        params.put("ct_id", ct_id);
        params.put("rule_id", rule_id);
        params.put("advanced_sort", advanced_sort);
        params.put("is_advanced_sort", "1");
        if (drill_value != null && drill_value.size() > 0) {
            params.put("drill_level", "" + drill_value.size());
            params.put("drill_field", drill_field);
            params.put("drill_value", gson.toJson(drill_value));
        }
        params.put("dsh_id", dsh_id);

        params.put("dsh_filter", gson.toJson(dsh_filter));
        params.put("filter_list", gson.toJson(filter_list));
        sendRequest("/chart/data", params, res);
    }

    public void getChartDataWithSort(String dsh_id, ArrayList<FilterModel> dsh_filter, String ct_id, String rule_id, String drill_field, ArrayList<Object> drill_value, HashMap<String, Object> sort, ArrayList<FilterModel> filter_list, HashMap<Integer, ArrayList<HashMap<String, Object>>> display_granularity, ResponseCallback res) {
        HashMap<String, String> params = new HashMap<>();
        Gson gson = FilterModel.getFilterGson(filter_list);

        params.put("ct_id", ct_id);
        params.put("rule_id", rule_id);
        // Unlike the other chart overloads, sort is serialized even when it is empty.
        params.put("sort", gson.toJson(sort));
        if (drill_value != null && drill_value.size() > 0) {
            params.put("drill_level", "" + drill_value.size());
            params.put("drill_field", drill_field);
            params.put("drill_value", gson.toJson(drill_value));
        }
        params.put("dsh_id", dsh_id);

        params.put("dsh_filter", gson.toJson(dsh_filter));
        params.put("filter_list", gson.toJson(filter_list));
        params.put("display_granularity", gson.toJson(display_granularity));
        sendRequest("/chart/data", params, res);
    }

    /**
     * drill_value and filter_list are used without null checks, and the drill keys are sent even
     * when drill_value is empty, e.g. drill_level "0".
     */
    public void getChartDataFiltered(String dsh_id, ArrayList<FilterModel> dsh_filter, String ct_id, String rule_id, String drill_field, ArrayList<Object> drill_value, ArrayList<FilterModel> filter_list, HashMap<Integer, ArrayList<HashMap<String, Object>>> display_granularity, ResponseCallback res) {
        HashMap<String, String> params = new HashMap<>();
        Gson gson = FilterModel.getFilterGson(filter_list);

        params.put("ct_id", ct_id);
        params.put("rule_id", rule_id);
        params.put("drill_level", "" + drill_value.size());
        params.put("drill_field", drill_field);
        params.put("drill_value", gson.toJson(drill_value));
        params.put("version", "0.1");
        // value filters are not sent in filter_list
        ArrayList<FilterModel> dataToSend = new ArrayList<>();
        // Keeps every filter except the value type, so three filters with one FILTER_TYPE_VALUE
        // among them send two; dsh_filter is still sent unchanged.
        for (FilterModel m : filter_list) {
            if (m.getFilterType() != FilterType.FILTER_TYPE_VALUE) {
                dataToSend.add(m);
            }
        }
        params.put("dsh_id", dsh_id);
        params.put("dsh_filter", gson.toJson(dsh_filter));
        params.put("filter_list", gson.toJson(dataToSend));
        params.put("display_granularity", gson.toJson(display_granularity));
        sendRequest("/chart/data", params, res);
    }

    /**
     * drill_level is taken as given, not derived from drill_value, and no drill_field is sent.
     */
    public void getFieldRange(String dsh_id, ArrayList<FilterModel> dsh_filter, String ct_id, String rule_id, int drill_level, ArrayList<Object> drill_value, ArrayList<FilterModel> filter_list, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        Gson gson = FilterModel.getFilterGson(filter_list);

        params.put("ct_id", ct_id);
        params.put("rule_id", rule_id);
        params.put("drill_level", "" + drill_level);
        params.put("drill_value", gson.toJson(drill_value));
        params.put("dsh_id", dsh_id);

        params.put("dsh_filter", gson.toJson(dsh_filter));
        params.put("filter_list", gson.toJson(filter_list));

        sendRequest("/field/range", params, cb);
    }

    public void getFieldRangeByModel(String dsh_id, ArrayList<FilterModel> dsh_filter, String ct_id, String rule_id, int drill_level, ArrayList<Object> drill_value, FilterModel filter, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        // Gson built from the single filter; its ancestor tree goes in filter_list and its own
        // items go separately in filter_list_children.
        Gson gson = FilterModel.getFilterGson(filter);

        params.put("ct_id", ct_id);
        params.put("rule_id", rule_id);
        params.put("drill_level", "" + drill_level);
        params.put("drill_value", gson.toJson(drill_value));
        params.put("dsh_id", dsh_id);
        params.put("dsh_filter", gson.toJson(dsh_filter));

        params.put("filter_list", filter.getAncestorTreeJsonString(true));
        params.put("filter_list_children", gson.toJson(filter.getItems()));

        sendRequest("/field/range", params, cb);
    }

    /**
     * fid and keyword are each left out when null.
     */
    public void searchAdvancedEnum(String ct_id, String rule_id, String fid, String keyword, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ct_id", ct_id);
        params.put("rule_id", rule_id);
        params.put("version", "0.1");
        if (fid != null)
            params.put("fid", fid);
        if (keyword != null)
            params.put("keyword", keyword);
        sendRequest("/adv_enum/search", params, cb);
    }

    /**
     * Bypasses host prefixing, httpClient and both error listeners; url must be absolute and
     * errors reach only cb.
     */
    public void getRaw(String url, TextHttpResponseHandler cb) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, cb);
    }


    public void getWarnHistory(short page, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        // The short page number is sent as decimal text, e.g. 3 gives "3".
        params.put("page", page + "");
        sendRequest("/warn/history", params, cb);
    }

    public void getWarnAmount(ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        sendRequest("/warn/amount", params, cb);
    }

    public void switchWarn(String ct_id, String open_warn_ids, String off_warn_ids, String rule_id, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ct_id", ct_id);
        params.put("open_warn_ids", open_warn_ids);
        params.put("off_warn_ids", off_warn_ids);
        params.put("rule_id", rule_id);

        sendRequest("/warn/switch", params, cb);
    }

    public void toggleFavorite(String ctId, String ruleId, String faId, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        // Only the exact empty string adds a favorite; any other value, including null, takes the
        // remove branch and sends that value as fa_id.
        if ("".equals(faId)) {
            params.put("ct_id", ctId);
            params.put("rule_id", ruleId);
            sendRequest("/favorite/add", params, cb);
        } else {
            params.put("fa_id", faId);
            sendRequest("/favorite/remove", params, cb);
        }
    }

    public void commitFavorites(ArrayList<String> faIds, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        params.put("fa_ids", gson.toJson(faIds));
        sendRequest("/favorite/commit", params, cb);
    }

    public void modifyDeviceToken(String deviceToken, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        // With no access token in the session or a null token, nothing is sent and cb is never
        // called.
        if (UserSession.getInstance(context.getApplicationContext()).hasAccessToken() && deviceToken != null) {
            params.put("device_token", deviceToken);
            sendRequest("/device/modify", params, cb);
        }
    }


    public void genCaptchaDefault(String accessToken, String usage, String origPhoneNumber, String newPhoneNumber, ResponseCallback cb) {
        // Passes false for the SMS channel flag, which only matters when usage is "3", where it
        // sends "0".
        genCaptcha(accessToken, usage, origPhoneNumber, newPhoneNumber, false, cb);
    }

    public void sendSmsCode(String newPhoneNumber, String usage, boolean toUseSmsChannel, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_num", newPhoneNumber);
        params.put("usage", usage);
        // The boolean goes out as "1" or "0".
        params.put("sms_channel", toUseSmsChannel ? "1" : "0");
        sendRequest("/register/sms", params, cb);
    }

    public void applyRetrievePassword(String username, String verifyType, String verifyCode, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("domain", "personal");
        params.put("username", username);
        params.put("verify_type", verifyType);
        params.put("verify_code", verifyCode);
        sendRequest("/user/apply_retrieve_pwd", params, cb);
    }

    public void genCaptcha(String accessToken, String usage, String origPhoneNumber, String newPhoneNumber, boolean toUseSmsChannel, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        // The caller's access token is added only when the session has none; with a session token
        // present the argument is ignored.
        if (!UserSession.getInstance(context.getApplicationContext()).hasAccessToken())
            params.put("access_token", accessToken);
        params.put("usage", usage);
        // orig_phone_num is included only for usage "2", and sms_channel only for usage "3";
        // phone_num is always sent.
        if ("2".equals(usage)) {
            params.put("orig_phone_num", origPhoneNumber);
        }
        params.put("phone_num", newPhoneNumber);
        if ("3".equals(usage)) {
            params.put("sms_channel", toUseSmsChannel ? "1" : "0");
        }
        sendRequest("/user/gen_captcha", params, cb);
    }

    public void verifyCaptchaWithoutTarget(String accessToken, String usage, String code, ResponseCallback cb) {
        verifyCaptcha(accessToken, usage, null, code, cb);
    }

    /**
     * Same access token rule as genCaptcha; an empty or null indicator leaves out the target key.
     */
    public void verifyCaptcha(String accessToken, String usage, String indicator, String code, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        if (!UserSession.getInstance(context.getApplicationContext()).hasAccessToken())
            params.put("access_token", accessToken);
        params.put("usage", usage);
        if (!TextUtils.isEmpty(indicator))
            params.put("target", indicator);
        params.put("verify_code", code);
        sendRequest("/user/verify_captcha", params, cb);
    }

    public void generateOuterShare(String dshId, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dsh_id", dshId);
        // Uses the login error listener, like loginUser.
        sendRequestWithLogin("/outer_share/generate", params, cb);
    }

    public void deleteOuterShare(String sdoId, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sdo_id", sdoId);
        sendRequest("/outer_share/delete", params, cb);
    }

    public void getVipPayParam(String vipLevel, String vipDuration, String payType, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vip_level", vipLevel);
        params.put("vip_duration", vipDuration);
        params.put("pay_type", payType);
        sendRequest("/pay/mob_pay_param", params, cb);
    }

    public void getPayResult(String orderId, ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        sendRequest("/pay/mob_pay_result", params, cb);
    }

    public void getVipPayDescription(ResponseCallback cb) {
        // Passes null rather than an empty map as the parameters.
        sendRequest("/pay/vip_pay_description", null, cb);
    }
}
