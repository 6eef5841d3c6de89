/*
 * Holds the signed-in user's profile, watermark setting, membership and activity info, parsed from
 * one JSON object. setSourceData needs both "username" and "contact". Without them it reports the
 * response through CrashReporter and changes no field. Optional sections are skipped when absent
 * or JSON null, and a missing mobile or email becomes "". The values parsed here are returned
 * unchanged by the getters, except setMobile, which masks before storing.
 */
package com.pelvara.mc.model.common;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.DateUtils;
import com.pelvara.mc.report.CrashReporter;

/**
 * 存储用户相关信息的model
 */
public class UserModel implements MCModel {
    /**
     * isVip treats only this level and GOLD_MEMBER as members.
     */
    public static final int SILVER_MEMBER = 1;
    public static final int GOLD_MEMBER = 2;
    // userId
    private String userId;
    // real userId
    private String realUserId;
    // 用户姓名
    private String userName;
    private String mobile;
    private String email;
    /**
     * True only when security_info.watermark_strategy equals 1. Otherwise it keeps its previous
     * value.
     */
    private boolean needWaterMark;
    private int vipLevel;
    /**
     * Stays "" until a deadline arrives, then holds the long converted by DateUtils.formatDate.
     */
    private String vipDeadLine = "";
    /**
     * Raw flag as received. It and showCapacityOverflow stay 0 when absent.
     */
    private int showVipDeadLine;
    private int showCapacityOverflow;

    private String activityUrl;
    private String activityName;
    /**
     * Stays 0 unless activity.count is given.
     */
    private int activityPersonCount = 0;


    public String getUserId() {
        return userId;
    }

    public String getRealUserId() {
        return realUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public boolean needWaterMark() {
        return needWaterMark;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Levels other than 1 and 2, including the default 0, are not VIP.
     */
    public boolean isVip(){
        return vipLevel == SILVER_MEMBER || vipLevel == GOLD_MEMBER;
    }

    public String getVipDeadLine() {
        return vipDeadLine;
    }

    public int getShowVipDeadLine() {
        return showVipDeadLine;
    }

    public int getShowCapacityOverflow() {
        return showCapacityOverflow;
    }

    /**
     * Keeps characters 0 to 2 and 7 to 10 and puts four asterisks between them. For example,
     * "12345678901" becomes "123****8901". setSourceData bypasses this and stores the number
     * unmasked.
     */
    public void setMobile(String mobile) {
        //中间变为四个‘*’
        this.mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getActivityPersonCount() {
        return activityPersonCount;
    }

    /**
     * True only when an activity URL was parsed and is non-empty.
     */
    public boolean hasActivity(){
        return !TextUtils.isEmpty(activityUrl);
    }

    @Override
    public void setSourceData(JsonObject srcObject) {
        if (srcObject.has("username") && srcObject.has("contact")) {
            userId = srcObject.get("username").getAsString();
            // A "contact" present as JSON null means no name was set, stored as "".
            if (srcObject.get("contact").isJsonNull()) { // 如果没有设置姓名，为""
                userName = "";
            } else {
                userName = srcObject.get("contact").getAsString();
            }
            // A missing or null mobile is stored as "", not as null.
            if (!srcObject.has("mobile") || srcObject.get("mobile").isJsonNull()) { // 如果没有设置手机号
                mobile = "";
            } else {
                mobile = srcObject.get("mobile").getAsString();
            }
            if (!srcObject.has("email") || srcObject.get("email").isJsonNull()) { // 如果没有设置邮箱，为""
                email = "";
            } else {
                email = srcObject.get("email").getAsString();
            }
            //安全信息
            if (srcObject.has("security_info") && !srcObject.get("security_info").isJsonNull()) {
                JsonObject securityObject = srcObject.getAsJsonObject("security_info");
                if (securityObject.has("watermark_strategy")) {
                    needWaterMark = securityObject.get("watermark_strategy").getAsInt() == 1;
                }
            }

            //会员信息
            if (srcObject.has("personal_info") && !srcObject.get("personal_info").isJsonNull()) {
                JsonObject personalInfoObject = srcObject.get("personal_info").getAsJsonObject();
                if (personalInfoObject.has("vip_level")) {
                    vipLevel = personalInfoObject.get("vip_level").getAsInt();
                }
                // The deadline arrives as a long, and only the formatted string is kept.
                if (personalInfoObject.has("vip_deadline")) {
                    vipDeadLine = DateUtils.formatDate(personalInfoObject.get("vip_deadline")
                            .getAsLong());
                }
                if (personalInfoObject.has("show_vip_deadline")) {
                    showVipDeadLine = personalInfoObject.get("show_vip_deadline").getAsInt();
                }
                if (personalInfoObject.has("show_capacity_overflow")) {
                    showCapacityOverflow = personalInfoObject.get("show_capacity_overflow")
                            .getAsInt();
                }
            }
            // realUserId is set only from "user_id" and is otherwise left as before, null at
            // first.
            if (srcObject.has("user_id") && !srcObject.get("user_id").isJsonNull()) {
                realUserId = srcObject.get("user_id").getAsString();
            }


            //活动信息
            if (srcObject.has("activity") && !srcObject.get("activity").isJsonNull()) {
                JsonObject actObj = srcObject.get("activity").getAsJsonObject();
                if (actObj.has("url")) {
                    activityUrl = actObj.get("url").getAsString();
                }
                if (actObj.has("name")) {
                    activityName = actObj.get("name").getAsString();
                }
                if (actObj.has("count")) {
                    activityPersonCount = actObj.get("count").getAsInt();
                }

            }
        } else {
            // Names the two required keys so the report shows what the response lacked.
            CrashReporter.getInstance().reportResponseError(srcObject, "username", "contact");
        }
    }

}
